/*
 * Wraps one AlertDialog. The Builder records the button actions, and build creates the dialog and
 * keeps it so that a click can look up its button and pass it to the action. Callers then set the
 * view and the descriptions, and show the popup.
 */
package com.navercorp.nid.popup

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.annotation.StringRes

/**
 * A popup with a custom content view and up to two buttons; each button's action gets the
 * clicked button and the popup closes after it.
 */
class NidCustomPopup private constructor(private val dialog: AlertDialog) {

    fun setView(view: View) {
        dialog.setView(view)
    }

    fun show(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setButtonDescription(positive: String?, negative: String?) {
        // Descriptions are applied on show because getButton gives no button before the dialog is
        // shown; a later call replaces this listener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.contentDescription = positive
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.contentDescription = negative
        }
    }

    class Builder(private val context: Context) {
        private val builder = AlertDialog.Builder(context)
        private var dialog: AlertDialog? = null

        fun setPositiveButton(@StringRes textId: Int, action: (View?) -> Unit): Builder {
            // dialog stays null until build runs and sets it, so by the time of any click it holds
            // the created dialog.
            builder.setPositiveButton(textId) { _, which -> action(dialog?.getButton(which)) }
            return this
        }

        fun setNegativeButton(@StringRes textId: Int, action: (View?) -> Unit): Builder {
            builder.setNegativeButton(textId) { _, which -> action(dialog?.getButton(which)) }
            return this
        }

        fun build(): NidCustomPopup = NidCustomPopup(builder.create().also { dialog = it })
    }
}
