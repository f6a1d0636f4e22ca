/*
 * Finds the bottom-sheet behaviour of the modal's dialog through the Material design_bottom_sheet
 * view. It returns null when the dialog is not a BottomSheetDialog or that view is missing.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ModalBottomSheetBehaviorProvider(
    private val fragment: NidLoginModalView
) : () -> BottomSheetBehavior<*>? {
    override fun invoke(): BottomSheetBehavior<*>? {
        val bottomSheet = (fragment.dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
        return if (bottomSheet != null) BottomSheetBehavior.from(bottomSheet) else null
    }
}
