/*
 * Shows three dialog fragments for an Activity. Each one gets a transaction from the inherited
 * prepareTransaction under a tag, then shows a new fragment with that same tag. The advertising
 * push alert takes no input. The translate prompt and the quick-search popup both start from
 * copied text, and the popup also takes optional source and target dictionary types.
 */
package app.quicksearch.dialog

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.dialogfragments.AdvertisingPushAlertDialogFragment
import com.nhn.android.naverdic.dialogfragments.QuickSearchDialogFragment
import dialog.GeneralDialogFragment
import ui.fragment.FragmentTransactionHelper

class DictDialogManager(
    private val activity: Activity,
    fragmentManager: FragmentManager
) : FragmentTransactionHelper(fragmentManager) {
    companion object {
        /**
         * The quick-search translate dialog's type, 80 * 1024 = 81920, passed with the copied text
         * to GeneralDialogFragment.Builder; its button events come back under it.
         */
        const val QUICK_SEARCH_TRANS_TYPE = 80 * 1024
    }

    fun showAdvertisingPushAlertDialog() {
        // The same tag string goes to prepareTransaction and to show, so both calls name one
        // fragment tag.
        val transaction = prepareTransaction("ADVERTISING_PUSH_ALERT_DIALOG_FRAGMENT_TAG", false)
        AdvertisingPushAlertDialogFragment.newInstance().show(transaction, "ADVERTISING_PUSH_ALERT_DIALOG_FRAGMENT_TAG")
    }

    fun showGeneralDialog(copiedText: String) {
        // The labels come from the activity's resources: cancel for the first button and translate
        // for the second, with outside-touch cancel enabled.
        val cancelText = activity.resources.getString(R.string.dialog_cancle)
        val transText = activity.resources.getString(R.string.quick_search_trans)
        val builder = GeneralDialogFragment.Builder(copiedText, QUICK_SEARCH_TRANS_TYPE)
        builder.setTitle(activity.getString(R.string.quick_search_trans_hint))
            .setFirstButtonText(cancelText)
            .setSecondButtonText(transText)
            .setOutsideTouchCanceled(true)
            .build().show(prepareTransaction("GeneralDialogFragment", false), "GeneralDialogFragment")
    }

    fun showQuickSearchPopup(
        copiedText: String,
        dictTypeFrom: String?,
        dictTypeTo: String?
    ) {
        // Either dictionary type may be null and is passed unchanged to the fragment's
        // newInstance.
        val transaction = prepareTransaction("QUICK_SEARCH_POPUP_FRAGMENT_TAG", false)
        QuickSearchDialogFragment.newInstance(
            copiedText,
            dictTypeFrom,
            dictTypeTo
        ).show(transaction, "QUICK_SEARCH_POPUP_FRAGMENT_TAG")
    }
}
