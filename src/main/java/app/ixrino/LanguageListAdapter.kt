/*
 * Backs a list of language codes, showing each code's localized name next to a checkbox. Rows are
 * reused through a view tag that holds their binding. Selection state lives outside the adapter:
 * getView asks the LanguageCheckListener whether a code is selected, and a row tap reports the
 * opposite of the checkbox's current state to it. Check state and text style are applied only once
 * a listener has been set with setListener.
 */
package app.ixrino

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.binding.LangItemBinding
import logging.AppLog
import util.toLogString
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder

class LanguageListAdapter(private val langList: List<String>) : BaseAdapter() {

	companion object {
		/**
		 * Reports the opposite of the shown state, so a checked row sends false and an unchecked
		 * row sends true. The checkbox is not changed here; it is updated only when getView runs
		 * again. Nothing happens when no listener is set.
		 */
		private fun onLanguageClicked(adapter: LanguageListAdapter, lang: String, binding: LangItemBinding, view: View) {
			adapter.listener?.onLanguageChecked(lang, !binding.checkBox.isChecked)
		}
	}

	/**
	 * Supplies the selection state for getView and receives taps; may be null.
	 */
	private var listener: LanguageCheckListener? = null

	override fun getCount(): Int = langList.size

	override fun getItem(position: Int): String = langList[position]

	override fun getItemId(position: Int): Long = position.toLong()

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val binding: LangItemBinding
		val view: View
		// A new row stores its binding in its tag, so a recycled convertView can get it back
		// without inflating again.
		if (convertView == null) {
			binding = LangItemBinding.inflate(LayoutInflater.from(parent.context))
			view = binding.root
			view.tag = binding
		} else {
			view = convertView
			binding = view.tag as LangItemBinding
		}

		val languageCode = binding.root.context.resources.getString(R.string.skin_lang_code)

		val languageItem = langList[position]

		// If the catalog lookup throws, the name shows as empty. A code missing from the catalog,
		// or a missing translation, gives null instead.
		val langItem = try {
			val langName = AllDictInfoHolder.getTextCatalog().languages[languageItem]?.name?.get(languageCode)
			langName
		} catch (ex: Exception) {
			AppLog.d(ex.toLogString())
			""
		}

		binding.langName.text = langItem

		// Without a listener the check state and text style are left untouched
		listener?.let {
			// Selected rows are checked and get the select color and bold text. Other rows are
			// reset to unchecked and normal style, which clears styling left on a recycled row.
			if (it.isLanguageSelected(languageItem)) {
				binding.checkBox.isChecked = true
				binding.langName.setTextColor(parent.context.resources.getColor(R.color.service_menu_edit_lang_item_text_color_select))
				binding.langName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
			} else {
				binding.checkBox.isChecked = false
				binding.langName.setTextColor(parent.context.resources.getColor(R.color.service_menu_edit_lang_item_text_color))
				binding.langName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
			}
		}

		binding.langItem.setOnClickListener {
            onLanguageClicked(this, languageItem, binding, it)
        }

		// With the checkbox not clickable, the row's click listener is the only tap handler here
		// that reports selection changes.
		binding.checkBox.isClickable = false;
		return view
	}

	fun setListener(listener: LanguageCheckListener?) {
		this.listener = listener;
	}

	/**
	 * Implemented by whoever owns the selection: isLanguageSelected is queried in getView, and
	 * onLanguageChecked receives the requested new state.
	 */
	interface LanguageCheckListener {
		fun onLanguageChecked(language: String, isChecked: Boolean)
		fun isLanguageSelected(language: String): Boolean
	}


}
