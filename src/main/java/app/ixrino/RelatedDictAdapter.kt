/*
 * Shows related dictionaries in a RecyclerView from a list of dictionary type strings, resolving
 * each type through AllDictInfoHolder. Each bind sets the localized title, hides the sup icon,
 * picks the Android or general link and loads the icon by type. A click posts a PageState titled
 * with the entry's type, then CLOSE_MENU and CLOSE_ALL_MENU, on the default EventBus, and sends a
 * related-click analytics event. The list passed in at construction is read directly on every bind
 * and count.
 */
package app.ixrino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ServiceMenuAllDictItemBinding
import logging.AppLog
import app.ui.widget.MenuEvent
import util.toLogString
import app.webview2.PageState
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.util.DicUrls
import dictinfo.model.DictInfo
import org.greenrobot.eventbus.EventBus

class RelatedDictAdapter(private val relatedDictArray: ArrayList<String>) : RecyclerView.Adapter<RelatedDictAdapter.RelatedViewHolder>() {

    companion object {
        /**
         * Uses the entry's type as the page title, so a missing entry posts a null title. The page
         * is posted before the menu-close events, and the analytics event is sent last.
         */
        private fun onItemClicked(url: String, dictItem: DictInfo?, view: View) {
            val pageState = PageState(url)
            pageState.title = dictItem?.type
            EventBus.getDefault().post(pageState)
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_MENU))
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
            AceSender.sendEvent("srvfull", "relclick")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedViewHolder {
        val binding = ServiceMenuAllDictItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RelatedViewHolder(binding)
    }

    /**
     * A failed lookup or an out-of-range index is logged in the catch, and the rest of this row's
     * binding is skipped.
     */
    override fun onBindViewHolder(holder: RelatedViewHolder, position: Int) {
        val context = holder.itemBinding.root.context
        val languageCode = context.resources.getString(R.string.skin_lang_code)
        try {
            // An index past the list's size throws IndexOutOfBoundsException, which the catch
            // below handles.
            val dictType: String = relatedDictArray[position]
            val dictInfo = AllDictInfoHolder.getDictEntry(dictType)
            val title = dictInfo?.name?.get(languageCode)?.title
            holder.itemBinding.nameText.text = title

            // The shared item layout can show a sup icon, so each related row hides it explicitly.
            holder.itemBinding.iconSup.visibility = View.GONE

            // Falls back to the general link when there is no usable Android link
            val url = dictInfo?.androidLink.let {
                // A null or blank Android link falls back to link, then to "".
                if (it.isNullOrBlank()) dictInfo?.link ?: "" else it
            }

            holder.itemBinding.root.contentDescription =
                title + ", " + context.getString(R.string.accessibility_btn_description)
            // Each bind sets a fresh listener holding this row's url and entry.
            holder.itemBinding.root.setOnClickListener {
                onItemClicked(url, dictInfo, it)
            }

            val type = dictInfo?.type
            // When the entry has no type, no icon request is made.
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
    class RelatedViewHolder(var itemBinding: ServiceMenuAllDictItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * The count follows the list's current size, so changes the caller makes to the list show up
     * here.
     */
    override fun getItemCount(): Int {
        return relatedDictArray.size
    }
}
