/*
 * Shows a list of DictLanguage entries in a RecyclerView: an entry whose code equals the subtitle
 * tag is drawn as a header, and every other entry is drawn as a selectable row. When a row is
 * clicked, its own view is marked with a check mark and a green name. A DictServiceSelectedEvent
 * carrying the entry's code and name is then posted on the default EventBus, and a log is sent
 * whose key depends on whether the entry is recommended.
 */
package app.ocr.picker

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.melveza.binding.DicServiceSelectorSubtitleBinding
import app.melveza.binding.DictServiceSelectorItemBinding
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.module.melveza.R
import event.DictServiceSelectedEvent
import ocrmodel.DictLanguage

/**
 * The items list holds both headers and rows, so adapter positions index straight into it.
 */
class DictInfoAdapter(private val mDictInfoItems: ArrayList<DictLanguage>, private val mSubTitleTag: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View types returned by getItemViewType and switched on in onCreateViewHolder.
         */
        const val TYPE_ITEM = 0
        const val TYPE_SUBTITLE = 1
    }

    class ItemViewHolder(itemBinding: DictServiceSelectorItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        var serviceItemName: TextView
        var serviceItemSelectedIv: ImageView
        /**
         * Keeps the layout's own text colors so a bind can undo the green set by a click.
         */
        val serviceItemNameColors = itemBinding.itemNameView.textColors

        init {
            serviceItemName = itemBinding.itemNameView
            serviceItemSelectedIv = itemBinding.selectedIcon
        }
    }

    class SubtitleViewHolder(subtitleBinding: DicServiceSelectorSubtitleBinding) : RecyclerView.ViewHolder(subtitleBinding.root) {
        var serviceSubTitle: TextView

        init {
            serviceSubTitle = subtitleBinding.subtitleView
        }
    }

    /**
     * 뷰 타입에 맞는 뷰홀더 생성
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // Any view type other than TYPE_ITEM inflates a subtitle holder.
            TYPE_ITEM -> ItemViewHolder(DictServiceSelectorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> SubtitleViewHolder(DicServiceSelectorSubtitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    }


    override fun getItemViewType(position: Int): Int {
        // The row type comes from the entry's code: if the subtitle tag is "sub", an entry with
        // code "sub" becomes a header.
        return when(mDictInfoItems[position].code) {
            mSubTitleTag -> TYPE_SUBTITLE
            else -> TYPE_ITEM
        }
    }

    /**
     * position 에 해당하는 데이터를 뷰홀더의 아이템뷰에 표시
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ItemViewHolder -> {
                // Holders are recycled, so the check mark is hidden and the text color restored on
                // every bind to keep a reused view from showing another row's selection.
                holder.serviceItemSelectedIv.visibility = View.GONE
                holder.serviceItemName.setTextColor(holder.serviceItemNameColors)
                holder.serviceItemName.text = mDictInfoItems[position].name
                // The position is stored on the view so the click handler can read which row it
                // belongs to.
                holder.itemView.tag = position

                holder.itemView.setOnClickListener {
                    // Only the clicked view changes; other rows keep their look until they are
                    // rebound.
                    it.findViewById<View>(R.id.service_item_selected_iv)?.visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.service_item_name)?.setTextColor(Color.parseColor("#03c75b"))

                    val pos:Int = it.tag as Int
                    val item = mDictInfoItems[pos]
                    // Subscribers on the default EventBus receive the chosen entry's code and
                    // name.
                    org.greenrobot.eventbus.EventBus.getDefault().post(DictServiceSelectedEvent(item.code, item.name))
                    // Recommended entries get an extra "rec" in the key: code "en" logs
                    // "ocr3pick.recen" instead of "ocr3pick.en".
                    if(item.isRecommended)
                        AceSender.sendLog("ocr3pick.rec" + item.code)
                    else
                        AceSender.sendLog("ocr3pick." + item.code)
                }
            }
            is SubtitleViewHolder -> {
                // Headers show only the entry's name and have no click handling.
                holder.serviceSubTitle.text = mDictInfoItems[position].name
            }
        }

    }

    /**
     * 전체 아이템 개수 리턴
     */
    override fun getItemCount(): Int {
        // Headers count as items too.
        return mDictInfoItems.size
    }
}
