/*
 * Shows a small popup for text passed in through arguments and offers dictionary or translation
 * lookups for it. newInstance stores the text, a home dictionary key and a display name in the
 * arguments bundle. onCreate reads them back and turns the key into a URL base through DicUrls.
 * onCreateView binds the layout and then calls showDictItems, which adds one row per offered
 * lookup. A tapped row posts a PageState carrying the target URL on the default EventBus, passes
 * an event code to NotificationHelper and dismisses; the time from creation to first resume is
 * sent separately.
 */
package com.nhn.android.naverdic.dialogfragments

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import app.binding.QuickSearchPopupBinding
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.DictTextUtil
import com.nhn.android.naverdic.core.common.util.DicUrls
import app.webview2.PageState
import org.greenrobot.eventbus.EventBus
import app.dictionary.NotificationHelper

class QuickSearchDialogFragment : DialogFragment() {
    /**
     * Raw text to look up, appended as-is to every lookup URL; null or blank leaves the list
     * empty.
     */
    private var copiedContent: String? = null
    private var homeName: String? = null
    /**
     * Holds the URL base that DicUrls returns for the home dictionary key, not the key itself.
     * Null or empty hides the home-dictionary row and makes onWordClicked post nothing.
     */
    private var homeType: String? = null
    /**
     * Code reported when the close button is tapped. showDictItems sets it to the
     * Chinese-character value or the plain-word value, and it keeps this default when there is
     * nothing to show.
     */
    private var closeEventCode = "uas.wordclose"
    private lateinit var contentArea: TextView
    private lateinit var dictListContainer: LinearLayoutCompat
    /**
     * Set in onCreate and read by onResume to measure how long the popup took to appear.
     */
    private var openTimeMillis: Long = 0L
    /**
     * True from onCreate until the first onResume has sent the duration, so later resumes send
     * nothing.
     */
    private var resumePending: Boolean = false


    /**
     * Builds the hanja dictionary URL by joining its DicUrls base with the text. The cn and jp
     * handlers below follow the same order: post, report, dismiss.
     */
    private fun onHanjaClicked(view: View) {
        val dicUrl = "${DicUrls.getDicUrl("hanja")}$copiedContent"

        EventBus.getDefault().post(PageState(dicUrl))
        NotificationHelper.showToast("uas.hjresult")
        dismiss()
    }

    private fun onCnDicClicked(view: View) {
        val dicUrl = "${DicUrls.getDicUrl("cndic")}$copiedContent"

        EventBus.getDefault().post(PageState(dicUrl))
        NotificationHelper.showToast("uas.hjcnresult")
        dismiss()
    }

    private fun onJpDicClicked(view: View) {
        val dicUrl = "${DicUrls.getDicUrl("jpdic")}$copiedContent"

        EventBus.getDefault().post(PageState(dicUrl))
        NotificationHelper.showToast("uas.hjjpresult")
        dismiss()
    }

    /**
     * The event code is reported and the popup dismissed even when there is no home URL and
     * nothing is posted, though the row is only added when homeType is non-empty.
     */
    private fun onWordClicked(view: View) {
        if (homeType.isNullOrEmpty().not()) {
            val wordResultUrl = "$homeType$copiedContent"

            EventBus.getDefault().post(PageState(wordResultUrl))
        }
        NotificationHelper.showToast("uas.wordresult")
        dismiss()
    }

    private fun onTranslateClicked(view: View) {
        // Text that DictTextUtil judges to be Hangul gets one fixed language-pair query and any
        // other text gets the other. The text is then appended as the value of the query's last
        // parameter.
        val lang: String = if (DictTextUtil.isHangulCharacter(copiedContent)) {
            "?sk=ko&tk=en&st="
        } else {
            "?sk=auto&tk=ko&st="
        }
        val transUrl = "https://papago.naver.com/$lang$copiedContent"

        EventBus.getDefault().post(PageState(transUrl))
        NotificationHelper.showToast("uas.wordtrans")
        dismiss()
    }

    private fun onAllDictClicked(view: View) {
        val dicUrl = "${DicUrls.getDicUrl("alldic")}$copiedContent"

        EventBus.getDefault().post(PageState(dicUrl))
        NotificationHelper.showToast("uas.wordall")
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        NotificationHelper.showToast(closeEventCode)
        dismiss()
    }

    /**
     * Must run after contentArea and dictListContainer are bound, because it writes to both. Text
     * that DictTextUtil reports as Chinese characters gets the three character-dictionary rows.
     * Other text gets up to three rows: home dictionary, translation and all dictionaries.
     */
    private fun showDictItems() {
        val token = copiedContent ?: return
        if (token.isBlank()) return

        contentArea.text = token
        if (DictTextUtil.isChineseCharacter(token)) {
            val hanjaDicItem = createDictItemView().apply {
                text = String.format(getString(R.string.quick_search_dict_show), getString(R.string.hanja_dic_name))
                setOnClickListener { onHanjaClicked(it) }
            }
            val cnDicItem = createDictItemView().apply {
                text = String.format(getString(R.string.quick_search_dict_show), getString(R.string.cn_dic_name))
                setOnClickListener { onCnDicClicked(it) }
            }
            val jpDicItem = createDictItemView().apply {
                text = String.format(getString(R.string.quick_search_dict_show), getString(R.string.jp_dic_name))
                setOnClickListener { onJpDicClicked(it) }
            }
            dictListContainer.addView(hanjaDicItem)
            dictListContainer.addView(cnDicItem)
            dictListContainer.addView(jpDicItem)
            closeEventCode = "uas.hjclose"
        } else {
            val wordDicItem = createDictItemView().apply {
                text = String.format(getString(R.string.quick_search_dict_show), homeName)
                setOnClickListener { onWordClicked(it) }
            }
            val transItem = createDictItemView().apply {
                text = getString(R.string.quick_search_trans)
                setOnClickListener { onTranslateClicked(it) }
            }
            val allDicItem = createDictItemView().apply {
                text = getString(R.string.quick_search_all_dict)
                setOnClickListener { onAllDictClicked(it) }
            }
            // Rows are added in display order. The home row is dropped when there is no home URL,
            // and the translation row is dropped when NotificationHelper.isSmobile() is true, so
            // the list can shrink to the all-dictionaries row alone.
            if (homeType.isNullOrEmpty().not()) dictListContainer.addView(wordDicItem)
            if (NotificationHelper.isSmobile().not()) dictListContainer.addView(transItem)
            dictListContainer.addView(allDicItem)
            closeEventCode = "uas.wordclose"
        }
    }

    /**
     * Builds one full-width, 45 dp high, centered row with 15 sp text. With no fragment context
     * the layout params stay unset, and addView then falls back to the container's default params.
     */
    private fun createDictItemView() = TextView(context).apply {
        this@QuickSearchDialogFragment.context?.let {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BaseUtil.dpToPx(it, 45f)
            )
        }
        setTextColor(this@QuickSearchDialogFragment.resources.getColor(R.color.quick_search_item_text_color))
        textSize = 15f
        gravity = Gravity.CENTER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captures the open time and reads the arguments before any view exists, because
        // showDictItems relies on these fields.
        openTimeMillis = System.currentTimeMillis()
        resumePending = true
        setStyle(STYLE_NO_TITLE, R.style.GeneralDialogTheme)
        arguments?.apply {
            copiedContent = getString(COPIED_CONTENT_KEY)
            homeName = getString(HOME_NAME_KEY)
            homeType = getString(HOME_TYPE_KEY)?.let { DicUrls.getDicUrl(it) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A tap outside dismisses the dialog without going through onCloseClicked, so no close
            // code is reported.
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = QuickSearchPopupBinding.inflate(layoutInflater)
        contentArea = binding.contentText
        dictListContainer = binding.dictList
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        showDictItems()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reports the time from creation to the first resume only once
        if (resumePending) {
            resumePending = false
            // Example: created at 10,000 ms and first resumed at 10,340 ms sends 340.
            val duration = System.currentTimeMillis() - openTimeMillis
            AceSender.sendDuration("uas", duration)
        }
    }

    companion object {

        const val POPUP_FRAGMENT_TAG = "QUICK_SEARCH_POPUP_FRAGMENT_TAG"
        const val COPIED_CONTENT_KEY = "COPIED_CONTENT_TAG"
        const val HOME_TYPE_KEY = "HOME_TYPE_TAG"
        const val HOME_NAME_KEY = "HOME_NAME_TAG"

        /**
         * Any argument may be null; a null home type leaves homeType null after onCreate.
         */
        fun newInstance(copiedContent: String?, homeType: String?, homeName: String?): QuickSearchDialogFragment {
            return QuickSearchDialogFragment().apply {
                // run returns the filled Bundle itself, so that Bundle becomes the arguments.
                arguments = Bundle().run {
                    putString(COPIED_CONTENT_KEY, copiedContent)
                    putString(HOME_NAME_KEY, homeName)
                    putString(HOME_TYPE_KEY, homeType)
                    this
                }
            }
        }
    }
}
