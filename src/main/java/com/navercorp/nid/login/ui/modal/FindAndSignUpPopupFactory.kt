/*
 * Creates the find-account and sign-up popup for the modal view. It collects the device locale and
 * the getUniqueDeviceIdAceClient id so the sign-up link actions can carry them.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.legacy.util.DeviceUtil
import app.login.popup.FindAndSignUpPopup

internal class FindAndSignUpPopupFactory(
    private val fragment: NidLoginModalView
) : () -> FindAndSignUpPopup {
    override fun invoke(): FindAndSignUpPopup {
        // requireContext throws if the fragment is detached, so call this only while it is
        // attached.
        val context = fragment.requireContext()
        val locale = DeviceUtil.getLocale(context)
        val aceDeviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
        val signUpLinkActions = SignUpLinkActions(
            locale,
            aceDeviceId,
            fragment
        )
        return FindAndSignUpPopup(fragment.requireContext(), signUpLinkActions)
    }
}
