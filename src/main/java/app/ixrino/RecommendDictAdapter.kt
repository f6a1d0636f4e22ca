/*
 * Shows recommended dictionaries that can be added to favorites. Each row resolves its ID through
 * getDictEntry for the localized name and icon type. Listener.canAddFavorite decides at bind time
 * whether the add button shows, and a tap calls Listener.onAddFavorite with the bind-time position
 * and sends an AceSender event. updateRecommendDicts only swaps the backing list; rows change only
 * after the adapter is notified.
 */
package app.ixrino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ServiceMenuAllDictEditAddItemBinding
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.core.common.util.DicUrls
import dictinfo.model.DictInfo
import logging.AppLog

/**
 * 추천 서비스 목록 어답터
 */
class RecommendDictAdapter(recommendDicts: List<String>) : RecyclerView.Adapter<RecommendDictAdapter.RecommendViewHolder>() {

    /**
     * Replaced only through updateRecommendDicts and read by position in onBindViewHolder and
     * getItemCount.
     */
    private var recommendDicts : List<String> = recommendDicts

    var listener: Listener? = null

    class RecommendViewHolder(itemBinding: ServiceMenuAllDictEditAddItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        var binding: ServiceMenuAllDictEditAddItemBinding = itemBinding
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ServiceMenuAllDictEditAddItemBinding.inflate(inflater, parent, false)

        return RecommendViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        val tab : String = holder.binding.root.context.resources.getString(AppResources.StringRes.skin_lang_code)
        try {
            val context = holder.binding.root.context
            val dictId : String = recommendDicts[position]
            val info: DictInfo? = AllDictInfoHolder.getDictEntry(dictId)
            val dictName :String? = info?.name?.get(tab)?.title
            holder.binding.nameText.text = dictName

            // Visibility is set only when a listener exists. Without one, a reused holder keeps
            // the add button visibility from its previous row.
            listener?.let {
                if(it.canAddFavorite(position)) {
                    holder.binding.addIcon.visibility = View.VISIBLE
                } else {
                    holder.binding.addIcon.visibility = View.GONE
                }
            }
            // The mark's word shows and hides with it.
            holder.binding.root.findViewById<View>(AppResources.Ids.item_icon_add_tv)!!.visibility = holder.binding.addIcon.visibility

            holder.binding.addIcon.contentDescription = context.getString(AppResources.StringRes.accessibility_service_menu_btn_add_favorite, dictName)
            holder.binding.addIcon.setOnClickListener { view ->
                listener?.let {
                    it.onAddFavorite(position)
                }
                // Sent on every tap, whether or not a listener is set.
                AceSender.sendEvent("srvedit", "favadd")
            }

            val typeValue = info?.type
            if(typeValue != null) {
                BaseUtil.loadImage(context, DicUrls.getFavIconUrl(typeValue), AppResources.ImageRes.place_holder_my_menu_item, holder.binding.icon)
            }
        } catch (e: Exception) {
            AppLog.health(e.stackTraceToString())
        }
    }

    override fun getItemCount(): Int {
        return recommendDicts.size
    }

    /**
     * Does not notify the adapter. A notify call is needed afterward so the item count and rows
     * match the new list.
     */
    fun updateRecommendDicts(recommendDicts: List<String>) {
        this.recommendDicts = recommendDicts
    }

    interface Listener {
        fun onAddFavorite(position: Int)
        fun canAddFavorite(position: Int): Boolean
    }
}
