/*
 * Binds a list of language codes to checkable rows, each showing the language's name from the
 * dictionary text catalog in the app's skin language. The checked state, colors and accessibility
 * text come from an optional listener's isLangChecked. A tap on a row's container is passed to
 * onLangChecked with the opposite of the shown state. The adapter never toggles the checkbox
 * itself, so a visible change needs the listener to update its state and have the item rebound.
 */
package app.ixrino

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LearnLangSelectItemBinding
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import logging.AppLog

class LangSelectAdapter(val langs : ArrayList<String>) : RecyclerView.Adapter<LangSelectAdapter.LangViewHolder>() {
    var listener : LangSelectListener? = null

    override fun getItemCount(): Int {
        return langs.size
    }

    override fun onBindViewHolder(holder: LangViewHolder, position: Int) {
        val locale = holder.binding.root.context.resources.getString(AppResources.StringRes.skin_lang_code)
        val lang = langs[position]


        val name =
                try {
                    // If the catalog has no entry for this code or locale, the result is null and
                    // the row shows empty text. A thrown exception is logged and also gives an
                    // empty name.
                    AllDictInfoHolder.getTextCatalog().languages.get(lang)?.name?.get(locale)
                } catch (e: Exception) {
                    AppLog.d(e.stackTraceToString())
                    ""
                }
        val cxt = holder.binding.root.context

        holder.binding.nameText.text = name

        // With no listener set, the checkbox, text color and descriptions keep whatever the
        // recycled view last had.
        listener?.let {
            if (it.isLangChecked(lang)) {
                holder.binding.checkBox.isChecked = true
                holder.binding.checkBox.contentDescription = name
                holder.binding.container.contentDescription = cxt.getString(AppResources.StringRes.accessibility_lang_select_checkbox_selected, name)

                holder.binding.nameText.setTextColor(holder.binding.nameText.resources.getColor(AppResources.ColorRes.mother_tongue_select_item_name_select_color))
            } else {
                holder.binding.checkBox.isChecked = false
                holder.binding.checkBox.contentDescription = name
                holder.binding.container.contentDescription = cxt.getString(AppResources.StringRes.accessibility_lang_select_checkbox, name)

                holder.binding.nameText.setTextColor(holder.binding.nameText.resources.getColor(AppResources.ColorRes.mother_tongue_select_item_name_color))
            }
        }
        holder.binding.container.setOnClickListener{
            // For example, tapping an unchecked row reports checked = true.
            listener?.onLangChecked(lang, holder.binding.checkBox.isChecked.not())
        }
        // Makes taps on the box itself do nothing, so the container click is the only way to
        // toggle.
        holder.binding.checkBox.isClickable = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LangViewHolder {
        val binding = LearnLangSelectItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LangViewHolder(binding)
    }

    interface LangSelectListener {
        fun isLangChecked(lang : String) : Boolean
        fun onLangChecked(lang: String, checked: Boolean)
    }

    class LangViewHolder(var binding: LearnLangSelectItemBinding) : RecyclerView.ViewHolder(binding.root) {
    }
}
