/*
 * Shows the user's favorite dictionaries in a RecyclerView, one row for each dictionary type
 * string in the JSON array. Binding looks each type up in AllDictInfoHolder, shows its name in the
 * skin language, marks the first position as home, picks the URL to open and loads the icon. A row
 * click posts a loaded PageState, then CLOSE_MENU and CLOSE_ALL_MENU, on the default EventBus and
 * sends an analytics event. The array is fixed at construction because the adapter has no setter.
 */
package app.ixrino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ServiceMenuAllDictItemBinding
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

class FavoriteAllDictAdapter(private val favoriteDictArray: JSONArray) : RecyclerView.Adapter<FavoriteAllDictAdapter.FavoriteViewHolder>() {

    companion object {
        /**
         * Callers pass the entry's type as title, so the page title and the toast text are built
         * from the type. The toast is shown only when the clicked view contains a view with id
         * item_icon_sup, and its prefix depends on whether that view is visible. The page is
         * posted before the two menu-close events, and the analytics event is sent last.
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
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
            AceSender.sendEvent("srvfull", "favclick")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val binding = ServiceMenuAllDictItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavoriteViewHolder(binding)
    }

    /**
     * An exception from reading the array, such as a position past its length, is caught and
     * logged, and the rest of this row's binding is skipped. A type with no entry gives a null
     * title, an empty URL and no icon request.
     */
    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val context = holder.itemBinding.root.context
        // The skin language code picks which localized name is shown.
        val languageCode = context.resources.getString(R.string.skin_lang_code)
        try {
            val dictType: String = favoriteDictArray.getString(position)
            val dictItem = AllDictInfoHolder.getDictEntry(dictType)
            val title = dictItem?.name?.get(languageCode)?.title
            holder.itemBinding.nameText.text = title

            // Position 0 is the home row: it shows the sup icon and uses the home accessibility
            // string with the title filled in. Every other row hides the icon and reads as the
            // title followed by the button description.
            if (position == 0) {
                holder.itemBinding.iconSup.visibility = View.VISIBLE
                holder.itemBinding.root.contentDescription =
                    context.getString(R.string.accessibility_service_menu_my_home, title)
            } else {
                holder.itemBinding.iconSup.visibility = View.GONE
                holder.itemBinding.root.contentDescription =
                    title + ", " + context.getString(R.string.accessibility_btn_description)
            }


            // Falls back to the general link when there is no usable Android link
            val url = dictItem?.androidLink.let {
                // A null or blank Android link falls back to link, then to "". For example,
                // androidLink " " with link set uses link.
                if (it.isNullOrBlank()) dictItem?.link ?: "" else it
            }

            // The type is the key for the icon URL and is also the value passed as the title on
            // click.
            val type = dictItem?.type

            // Each bind sets a new listener, so a recycled row opens the URL of the entry now
            // bound to it.
            holder.itemBinding.root.setOnClickListener {
                onItemClicked(url, type, it)
            }

            // With no type, no image load is started for this row.
            type?.let {
                BaseUtil.loadImage(
                    context, DicUrls.getFavIconUrl(it),
                    R.drawable.place_holder_my_menu_item, holder.itemBinding.icon
                )
            }
        } catch (e: Exception) {
            AppLog.d(e.toLogString())
        }
    }

    /**
     * Keeps the inflated binding so bind code can reach the row's views directly.
     */
    class FavoriteViewHolder(var itemBinding: ServiceMenuAllDictItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * One row per array element, so an empty array shows no rows.
     */
    override fun getItemCount(): Int {
        return favoriteDictArray.length()
    }
}
