/*
 * Shows a toast made by inserting the authenticator app name, looked up for the given activity,
 * into a localized security-exception message format string.
 */
package com.navercorp.nid.login.info

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidResources

class AuthenticatorErrorToast(
    private val activity: NidLoginInfoActivity
) {
    fun show() {
        val text = NidAppContext.getString(NidResources.StringRes.nid_simple_id_security_exception)
        val appName = NidAccountManager.getAuthenticatorAppName(activity)
        val toastText = String.format(text, appName)

        NidAppContext.toast(toastText)
    }
}
