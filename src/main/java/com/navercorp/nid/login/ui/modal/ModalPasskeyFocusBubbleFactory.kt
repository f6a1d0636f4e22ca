/*
 * Builds a new focus bubble, anchored on the modal's passkey button, each time it is invoked.
 */
package com.navercorp.nid.login.ui.modal

import app.passkey.PasskeyFocusBubble

internal class ModalPasskeyFocusBubbleFactory(
    private val modalView: NidLoginModalView
) : () -> PasskeyFocusBubble {
    override fun invoke(): PasskeyFocusBubble =
        PasskeyFocusBubble(modalView.binding.passkeyButton)
}
