/*
 * Hides the modal's focus bubble on every slide event of the bottom sheet, while state changes do
 * nothing.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetSlideCallback(
    private val modalView: NidLoginModalView
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        modalView.focusBubble.hide()
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {}
}
