/*
 * Lists favorite dictionaries in the popup menu, one row for each dictionary type string in a JSON
 * array that can be replaced. Binding resolves each type through AllDictInfoHolder, shows its
 * localized name, flags the first row as home, picks the link to open and loads the icon. A click
 * posts a loaded PageState and a single CLOSE_MENU event on the default EventBus, then sends the
 * popup analytics event. setFavoriteDicts swaps the backing array, and the item count follows
 * whichever array is current.
 */
package app.ixrino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ServiceMenuDictItemBinding
import app.dictionary.NotificationHelper
import logging.AppLog
import app.ui.widget.MenuEvent
import util.toLogString
import app.webview2.PageState
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.util.DicUrls
import org.json.JSONArray
import org.greenrobot.eventbus.EventBus

class FavoritePopupAdapter(private var favoriteDictArray: JSONArray) : RecyclerView.Adapter<FavoritePopupAdapter.FavoritePopupViewHolder>() {

    companion object {
        /**
         * The flow matches the full-list favorite handler, except that only CLOSE_MENU is posted
         * and the analytics event is tagged for the popup. The title argument receives the entry's
         * type. No toast is shown when the clicked view holds no item_icon_sup view.
         */
        private fun onItemClicked(url: String, title: String?, view: View) {
            val pageState = PageState(url)
            pageState.title = title
            pageState.loaded = true

            EventBus.getDefault().post(pageState)

            view.findViewById<View>(R.id.item_icon_sup)?.let {
                if(it.visibility == View.VISIBLE) {
                    NotificationHelper.showToast("wth.$title")
                } else {
                    NotificationHelper.showToast("wtm.$title")
                }
            }
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_MENU))
            AceSender.sendEvent("srvpop", "favclick")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritePopupViewHolder {
        val binding = ServiceMenuDictItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavoritePopupViewHolder(binding)
    }

    /**
     * The whole bind runs inside the try, including the context and name lookups. Any exception is
     * logged and the rest of this row's setup is skipped.
     */
    override fun onBindViewHolder(holder: FavoritePopupViewHolder, position: Int) {
        try {
            val context = holder.itemBinding.root.context
            val dictType = favoriteDictArray.getString(position)
            val dictItem = AllDictInfoHolder.getDictEntry(dictType)

            val languageCode = context.getString(R.string.skin_lang_code)
            val title = dictItem?.name?.get(languageCode)?.title
            // The name view is found by id and asserted non-null. If it is absent, the exception
            // goes to the catch below and the row gets no new click listener or icon.
            holder.itemBinding.root.findViewById<TextView>(R.id.item_name)!!.text = title

            // Only the first row shows the sup icon and gets the home accessibility text built
            // from its title. Later rows read as the title plus the button description.
            if (position == 0) {
                holder.itemBinding.itemIconSup.visibility = View.VISIBLE
                holder.itemBinding.root.contentDescription =
                    context.getString(R.string.accessibility_service_menu_my_home, title)
            } else {
                holder.itemBinding.itemIconSup.visibility = View.GONE
                holder.itemBinding.root.contentDescription =
                    title + ", " + context.getString(R.string.accessibility_btn_description)
            }

            // Falls back to the general link when there is no usable Android link
            val url = dictItem?.androidLink.let {
                // A null or blank Android link falls back to link, then to "". For example,
                // androidLink "" with link set uses link.
                if (it.isNullOrBlank()) dictItem?.link ?: "" else it
            }

            val type = dictItem?.type
            // Each rebind replaces the listener, so the captured url and type always belong to
            // this position's entry.
            holder.itemBinding.root.setOnClickListener {
                onItemClicked(url, type, it)
            }

            // When the entry has no type, no icon request is made.
            type?.let {
                BaseUtil.loadImage(
                    context, DicUrls.getFavIconUrl(it),
                    R.drawable.place_holder_my_menu_item, holder.itemBinding.itemIcon
                )
            }
        } catch (e: Exception) {
            AppLog.d(e.toLogString())
        }
    }

    class FavoritePopupViewHolder(var itemBinding: ServiceMenuDictItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Only the array reference is replaced. Rows are not rebound until the caller notifies the
     * adapter of the change.
     */
    fun setFavoriteDicts(favoriteDictArray: JSONArray) {
        this.favoriteDictArray = favoriteDictArray
    }

    /**
     * Reads the current array each time, so the count reflects the last setFavoriteDicts call.
     */
    override fun getItemCount(): Int {
        return favoriteDictArray.length()
    }
}
