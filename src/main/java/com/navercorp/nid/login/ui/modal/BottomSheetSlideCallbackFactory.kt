/*
 * Builds a new BottomSheetSlideCallback for the modal view on every invoke.
 */
package com.navercorp.nid.login.ui.modal

internal class BottomSheetSlideCallbackFactory(
    private val fragment: NidLoginModalView
) : () -> BottomSheetSlideCallback {
    override fun invoke(): BottomSheetSlideCallback = BottomSheetSlideCallback(fragment)
}
