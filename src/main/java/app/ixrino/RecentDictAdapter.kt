/*
 * Shows recently used dictionaries in a RecyclerView, resolving each dictionary type string in a
 * JSON array through AllDictInfoHolder. Each bind sets the localized title, hides the sup icon,
 * picks the Android or general link and loads the icon by type. A click posts a PageState titled
 * with the entry's type, then CLOSE_MENU and CLOSE_ALL_MENU, on the default EventBus, and sends an
 * analytics event. Unlike the favorite adapters, no row is marked as home and the posted page is
 * not flagged as loaded.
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
import org.json.JSONArray
import org.greenrobot.eventbus.EventBus

class RecentDictAdapter(private var recentDictArray: JSONArray) : RecyclerView.Adapter<RecentDictAdapter.RecentViewHolder>() {

    companion object {
        /**
         * Receives the entry itself and uses its type as the page title, so a missing entry posts
         * a null title. The loaded flag keeps whatever default PageState has.
         */
        private fun onItemClicked(url: String, dictItem: DictInfo?, view: View) {
            val pageState = PageState(url)
            pageState.title = dictItem?.type
            EventBus.getDefault().post(pageState)
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_MENU))
            EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
            AceSender.sendEvent("srvfull", "recclick")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
        val binding = ServiceMenuAllDictItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecentViewHolder(binding)
    }

    /**
     * An exception from reading the array, for example a position past its length, is logged and
     * the rest of the bind is skipped.
     */
    override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
        val context = holder.itemBinding.root.context
        val languageCode = context.resources.getString(R.string.skin_lang_code)
        try {
            val dictType: String = recentDictArray.getString(position)
            val dictInfo = AllDictInfoHolder.getDictEntry(dictType)
            val title: String? = dictInfo?.name?.get(languageCode)?.title
            holder.itemBinding.nameText.text = title

            // Every recent row hides the sup icon. This layout binding is also used by rows that
            // show it, so a recycled view may still have it visible.
            holder.itemBinding.iconSup.visibility = View.GONE

            // Falls back to the general link when there is no usable Android link
            val url = dictInfo?.androidLink.let {
                // A null or blank Android link uses link, and a missing entry gives "".
                if (it.isNullOrBlank()) dictInfo?.link ?: "" else it
            }

            holder.itemBinding.root.contentDescription =
                title + ", " + context.getString(R.string.accessibility_btn_description)
            // The listener captures this bind's url and entry and replaces any listener from an
            // earlier position.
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
     * Replaces the backing array without notifying the adapter, so the caller must trigger the
     * refresh.
     */
    fun setRecentDicts(recentDictArray: JSONArray) {
        this.recentDictArray = recentDictArray
    }

    class RecentViewHolder(var itemBinding: ServiceMenuAllDictItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * The count is read from whichever array is current.
     */
    override fun getItemCount(): Int {
        return recentDictArray.length()
    }
}
