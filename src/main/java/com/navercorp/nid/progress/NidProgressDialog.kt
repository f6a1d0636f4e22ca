/*
 * Keeps one lazily made ProgressDialog and reuses it: showProgress updates its message,
 * cancelability and cancel listener, and hideProgress dismisses it while it is showing.
 */
package com.navercorp.nid.progress

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

/**
 * The sign-in screens' one progress dialog: shown with a message, hidden when the work ends.
 */
@Suppress("DEPRECATION")
class NidProgressDialog(private val context: Context) {
    private var dialog: ProgressDialog? = null
    /**
     * Remembered so that a dialog made later starts with the last setting.
     */
    private var cancelable = true

    fun setCancelable(isCancelable: Boolean) {
        cancelable = isCancelable
        dialog?.setCancelable(isCancelable)
    }

    fun showProgress(resId: Int) = showProgress(context.getString(resId), null)

    fun showProgress(resId: Int, onCancelListener: DialogInterface.OnCancelListener?) =
        showProgress(context.getString(resId), onCancelListener)

    fun showProgress(msg: String, onCancelListener: DialogInterface.OnCancelListener?) {
        // A finishing or destroyed Activity cannot host a new window, so nothing is shown then.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val shown = dialog ?: ProgressDialog(context).also { dialog = it }
        shown.setMessage(msg)
        shown.setCancelable(cancelable)
        shown.setOnCancelListener(onCancelListener)
        // A repeated call on a showing dialog only updates its text and listener.
        if (!shown.isShowing) shown.show()
    }

    fun hideProgress() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
