/*
 * Lists recently used dictionaries from a JSON array of dictionary keys, showing each one's title
 * in the skin language and its favicon. Each key is looked up through AllDictInfoHolder at bind
 * time. Tapping a row posts a PageState for the dictionary's link and a close-menu MenuEvent on
 * the default EventBus, then sends a "srvpop"/"recclick" event through AceSender. recentDicts is
 * read on every bind, so after replacing it the adapter must be notified.
 */
package app.ixrino

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ServiceMenuDictItemBinding
import app.ui.widget.MenuEvent
import app.webview2.PageState
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.util.DicUrls
import dictinfo.model.DictInfo
import logging.AppLog
import org.json.JSONArray
import org.greenrobot.eventbus.EventBus

class RecentPopupAdapter(var recentDicts: JSONArray) : RecyclerView.Adapter<RecentPopupAdapter.RecentDictVh>() {
    override fun getItemCount(): Int = recentDicts.length()

    override fun onBindViewHolder(holder: RecentDictVh, position: Int) {
        // Any exception while binding is logged, and the row is left partly bound instead of
        // crashing.
        try {
            val context = holder.binding.root.context

            val recentDict = recentDicts.getString(position)
            // An unknown key gives null here, which leaves the title null and the URL empty, and
            // skips the icon.
            val dictInfo: DictInfo? = AllDictInfoHolder.getDictEntry(recentDict)

            val locale = context.getString(AppResources.StringRes.skin_lang_code)
            val name = dictInfo?.name?.get(locale)?.title
            holder.binding.root.findViewById<TextView>(AppResources.Ids.item_name)!!.text = name
            // Fall back to the generic link when no Android-specific link is set
            var dictUrl = dictInfo?.androidLink
            // Example: androidLink "" with link set uses link. If both are missing, the URL is "".
            if(dictUrl.isNullOrBlank()){
                dictUrl = dictInfo?.link ?: ""
            }

            holder.binding.root.contentDescription = "$name, ${context.getString(AppResources.StringRes.accessibility_btn_description)}"
            holder.binding.root.setOnClickListener {
                // dictUrl is the value captured at bind time.
                val pageState = PageState(dictUrl)
                // The page title is the dictionary's type, not its display name.
                pageState.title = dictInfo?.type

                EventBus.getDefault().post(pageState)
                EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_MENU))

                AceSender.sendEvent("srvpop", "recclick")
            }


            // With no type, no icon is loaded and the recycled view keeps its previous image.
            dictInfo?.type?.let {
                BaseUtil.loadImage(
                    holder.binding.root.context,
                    DicUrls.getFavIconUrl(it),
                    AppResources.ImageRes.place_holder_my_menu_item,
                    holder.binding.itemIcon
                )
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentDictVh {
        val binding = ServiceMenuDictItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RecentDictVh(binding)
    }


    class RecentDictVh(var binding: ServiceMenuDictItemBinding) : RecyclerView.ViewHolder(binding.root)
}
