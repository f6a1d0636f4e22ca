/*
 * Returns the display height in pixels, read from the modal root view's resources.
 */
package com.navercorp.nid.login.ui.modal

internal class ModalScreenHeightProvider(
    private val fragment: NidLoginModalView
) : () -> Int {
    override fun invoke(): Int = fragment.binding.root.context.resources.displayMetrics.heightPixels
}
