/*
 * Shows a confirm/cancel dialog for a delete action and forwards the answer through
 * SimpleDeleteCallback. The positive button checks for a data connection before calling onConfirm.
 * The negative button calls onCancel, which does nothing unless overridden. The constructor builds
 * the dialog completely, so show only displays it.
 */
package app.login.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.popup.NidCustomPopup
import com.navercorp.nid.utils.NidNetworkUtil
import app.binding2.DeletePopupContentBinding
import com.nhn.android.login.data.NLoginGlobalString

/**
 * 간단 삭제 팝업.
 */
class SimpleDeletePopup(context: Context, callback: SimpleDeleteCallback) {
    /**
     * Built once in init, with both button handlers already bound to the callback passed to the
     * constructor.
     */
    private val popup: NidCustomPopup

    fun show() {
        popup.show(true)
    }

    interface SimpleDeleteCallback {
        fun onConfirm()
        /**
         * The default body is empty, so implementers only need to handle confirmation.
         */
        fun onCancel() {}
    }

    private fun onPositiveClick(context: Context, callback: SimpleDeleteCallback, view: View?) {
        // Without a data connection, a toast is shown and onConfirm is not called.
        if (!NidNetworkUtil.isDataConnected()) {
            val value = NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getLocalizedString(context)
            NidAppContext.toast(value!!)
            return
        }
        callback.onConfirm()
    }

    private fun onNegativeClick(callback: SimpleDeleteCallback, view: View?) {
        callback.onCancel()
    }

    init {
        val binding = DeletePopupContentBinding.inflate(LayoutInflater.from(context))
        popup = NidCustomPopup.Builder(context)
            .setPositiveButton(R.string.nid_simple_delete_popup_positive) { view -> onPositiveClick(context, callback, view) }
            .setNegativeButton(R.string.nid_simple_delete_popup_negative) { view -> onNegativeClick(callback, view) }
            .build()

        popup.setView(binding.root)
        // The button labels also serve as their accessibility descriptions.
        val positiveText = context.getString(R.string.nid_simple_delete_popup_positive)
        val negativeText = context.getString(R.string.nid_simple_delete_popup_negative)
        popup.setButtonDescription(positiveText, negativeText)
    }
}
