/*
 * Shows dictionary IDs as rows with a checkbox, the dictionary's localized name and spoken
 * descriptions for screen readers. Each bind looks the ID up through
 * AllDictInfoHolder.getDictEntry and picks the title for the skin_lang_code language. It then asks
 * SelectionListener.isSelected to set the check state, text color and weight. A tap anywhere on
 * the row goes to SelectionListener.onSelect. The checkbox itself is made unclickable, so it
 * changes only when the list is bound again.
 */
package app.ixrino

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.DictItemBinding
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import dictinfo.model.DictInfo
import logging.AppLog

class DictListAdapter(dictArray: List<String>) : RecyclerView.Adapter<DictListAdapter.DictViewHolder>() {

    /**
     * Dictionary IDs in display order, read directly by getItemCount and onBindViewHolder.
     * Assigning a new list shows up only after the adapter is notified.
     */
    var dictArray: List<String> = dictArray

    /**
     * While null, rows get no selection styling and taps do nothing.
     */
    var listener: SelectionListener? = null

    class DictViewHolder(itemBinding: DictItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        var binding : DictItemBinding = itemBinding

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DictViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DictItemBinding.inflate(inflater, parent, false)

        return DictViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DictViewHolder, position: Int) {
        // This language code picks which entry of the dictionary's name map is shown. It is read
        // outside the try, so a failure here is not logged by the catch below.
        val tab : String = holder.binding.root.context.resources.getString(AppResources.StringRes.skin_lang_code)
        try {
            val context = holder.binding.root.context
            val dictId : String = dictArray[position]
            val info: DictInfo? = AllDictInfoHolder.getDictEntry(dictId)
            // Null when the ID is unknown or has no name for this language. The name view then
            // shows nothing and the description strings receive null as their argument.
            val dictName :String? = info?.name?.get(tab)?.title
            holder.binding.nameText.text = dictName

            // Clearing className and stateDescription leaves this content description, chosen from
            // the checked state, as the only thing describing the checkbox node.
            ViewCompat.setAccessibilityDelegate(holder.binding.checkBox, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.className = null
                    info.stateDescription = null

                    if (info.isChecked) { // 선택된 경우
                        info.contentDescription = context.getString(AppResources.StringRes.accessibility_lang_select_radio_selected, dictName)
                    } else { // 선택 되지 않은 경우
                        info.contentDescription = context.getString(AppResources.StringRes.accessibility_lang_select_radio, dictName)
                    }
                }
            })

            // Both branches set every styled property, because holders are reused and would
            // otherwise keep the previous row's check, description, color or bold face.
            listener?.let {
                if (it.isSelected(dictId, dictName)) {
                    holder.binding.checkBox.isChecked = true
                    holder.binding.itemLayout.contentDescription = context.getString(AppResources.StringRes.accessibility_lang_select_radio_selected, dictName)
                    holder.binding.nameText.setTextColor(holder.binding.nameText.context.resources.getColor(AppResources.ColorRes.home_config_list_item_name_select_color))
                    holder.binding.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                } else {
                    holder.binding.checkBox.isChecked = false
                    holder.binding.itemLayout.contentDescription = context.getString(AppResources.StringRes.accessibility_lang_select_radio, dictName)
                    holder.binding.nameText.setTextColor(holder.binding.nameText.context.resources.getColor(AppResources.ColorRes.home_config_list_item_name_color))
                    holder.binding.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
            }

            holder.binding.itemLayout.setOnClickListener { view ->
                listener?.let {
                    // Passes the inverse of the current check state, so a tap on an unchecked row
                    // asks for selection. The checkbox updates only when the listener's change
                    // leads to a rebind.
                    it.onSelect(dictId, holder.binding.checkBox.isChecked == false)
                }
            }
            // Leaves the row layout as the only tap target, so the checkbox cannot toggle apart
            // from the listener.
            holder.binding.checkBox.isClickable = false
        } catch (e: Exception) {
            // Any failure during lookup or binding is logged, and the row keeps whatever the
            // reused holder already showed.
            AppLog.health(e.stackTraceToString())
        }
    }

    override fun getItemCount(): Int {
        return dictArray.size
    }

    interface SelectionListener {
        fun onSelect(dicId : String, selected : Boolean)
        /**
         * Receives the resolved name too, which may be null.
         */
        fun isSelected(dicId : String, dictName : String?) : Boolean
    }
}
