/*
 * Builds the logout popup with a listener wired to this same modal fragment, using its required
 * context.
 */
package com.navercorp.nid.login.ui.modal

import app.login.popup.LogoutPopup

internal class LogoutPopupFactory(
    private val fragment: LoginModalFragment
) : () -> LogoutPopup {
    override fun invoke(): LogoutPopup {
        return LogoutPopup(fragment.requireContext(), LogoutPopupListener(fragment))
    }
}
