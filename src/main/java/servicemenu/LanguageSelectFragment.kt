/*
 * Lets the user pick learning languages from a list, keeping the choice in a JSON array of
 * language codes taken from a view model shared across the activity. Each list row asks the
 * listener whether its code is in that array, and a tap adds or removes the code. Every tap
 * redraws the whole list and updates the count label. The confirm button saves the settings, posts
 * an event to open the home config page, and sends the selection as a dash-joined string.
 */
package servicemenu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LearnLangSelectWelcomeBinding
import app.dictionary.NotificationHelper
import app.ixrino.LangSelectAdapter
import app.ui.widget.ConfigPageEvent
import com.nhn.android.naverdic.AppResources
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.model.LanguageSelectionViewModel
import com.nhn.android.naverdic.model.ServiceMenuHelper
import org.json.JSONArray
import org.json.JSONException
import org.greenrobot.eventbus.EventBus

class LanguageSelectFragment: Fragment() {

    private lateinit var layoutBinding: LearnLangSelectWelcomeBinding

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance;
     * created on first access.
     */
    val viewModel: LanguageSelectionViewModel by lazy { createViewModel() }
    /**
     * Resolved on first access through the view model; row taps then edit this array in place.
     */
    private val savedLanguages: JSONArray by lazy { loadSavedLanguages() }



    // Joins the language codes with "-" separators.
    private fun languagesToString(jsonArray: JSONArray?): String {
        val strBuilder: StringBuilder = StringBuilder()
        if (jsonArray != null) {
            // An entry whose read throws is skipped, so it leaves no gap in the output.
            for (i in 0 until jsonArray.length()) {
                try {
                    val langStr: Any = jsonArray.get(i)
                    strBuilder.append(langStr).append("-")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // Drops the trailing separator, so ["en","ja"] gives "en-ja-" and then "en-ja"; an empty
        // or null array gives "".
        if (strBuilder.isNotEmpty() && strBuilder.lastIndexOf("-") == strBuilder.length - 1) {
            strBuilder.deleteCharAt(strBuilder.length - 1)
        }
        return strBuilder.toString()
    }

    private fun onSettingsClicked(view: View) {
        viewModel.saveLanguageSettings()
        EventBus.getDefault().post(ConfigPageEvent(ConfigPageEvent.ConfigPageType.OPEN_HOME_CONFIG_PAGE))
        // The event payload is built from the current selection at the moment of the click.
        AceSender.sendEvent("fst1_l", languagesToString(savedLanguages))
    }

    private fun loadSavedLanguages() = viewModel.learnLangList

    private fun refreshCountView() {
        // The count is the number of selected language codes, not the number of rows shown.
        val countShownText = savedLanguages.length().toString()
        layoutBinding.countShownText.setText(countShownText)
        layoutBinding.okButton.contentDescription = getString(
            AppResources.StringRes.accessibility_welcome_learn_lang_select_ok,
            countShownText
        )
    }

    private fun createViewModel(): LanguageSelectionViewModel {
        return ViewModelProvider(requireActivity()).get(LanguageSelectionViewModel::class.java)
    }

    @android.annotation.SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        // Uses the fragment's own layoutInflater rather than the inflater parameter, and does not
        // attach the view to container.
        layoutBinding = LearnLangSelectWelcomeBinding.inflate(layoutInflater)

        val orgLangs = viewModel.orgLangList
        val orgLangNames = ServiceMenuHelper.getSelectedLangNames(orgLangs)
        // Rows list the display names of the view model's original language list.
        val langSelectAdapter = LangSelectAdapter(orgLangNames)

        langSelectAdapter.listener = object : LangSelectAdapter.LangSelectListener {
            @android.annotation.SuppressLint("NotifyDataSetChanged")
            override fun onLangChecked(langCode: String, isChecked: Boolean) {
                val index = NotificationHelper.indexOfJsonString(langCode, savedLanguages)
                if (index > -1) {
                    // Removal happens only while more than one code remains, so the selection
                    // never drops below one entry; otherwise a toast is shown.
                    if (!isChecked && savedLanguages.length() > 1) {
                        savedLanguages.remove(index)
                    } else {
                        ServiceMenuHelper.showToast(
                            layoutBinding.root,
                            resources.getString(AppResources.StringRes.service_menu_can_not_remove_more)
                        )
                    }
                } else {
                    if (isChecked)
                        savedLanguages.put(langCode)
                }
                // All rows are redrawn, because each row's checked state is read back from
                // savedLanguages through isLangChecked.
                langSelectAdapter.notifyDataSetChanged()
                refreshCountView()
            }

            override fun isLangChecked(langCode: String): Boolean {
                return NotificationHelper.indexOfJsonString(langCode, savedLanguages) > -1
            }
        }

        val ctx: Context = layoutBinding.root.context


        val mLayoutManager = LinearLayoutManager(ctx)

        layoutBinding.dictRv.layoutManager = mLayoutManager
        layoutBinding.dictRv.adapter = langSelectAdapter

        layoutBinding.okButton.setOnClickListener { view -> onSettingsClicked(view) }

        // Fills the count label once for the starting selection, before any tap.
        refreshCountView()


        return layoutBinding.root
    }
}
