/*
 * Wraps PreventLeaveDialogView in a cancelable dialog that uses the fullscreen dialog theme. The
 * view's close button dismisses the dialog, and a caller-supplied listener handles the positive
 * button. Each show fades the view in from the zero alpha set in onCreate.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.naver.gfpsdk.mediation.nda.R

internal class PreventLeaveDialog(context: Context) : Dialog(context, R.style.FullscreenDialogTheme) {
    private val view = PreventLeaveDialogView(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view)
        setCancelable(true)
        view.setCloseClickListener { dismiss() }
        view.alpha = 0f
    }

    internal fun setPositiveButtonClickListener(listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    override fun show() {
        super.show()
        view.startAnimation()
    }
}
