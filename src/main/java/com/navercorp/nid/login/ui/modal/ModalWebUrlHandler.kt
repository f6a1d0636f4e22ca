/*
 * Opens a non-null URL in the in-app browser activity and passes the view model's id and login
 * type. A null URL is ignored.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.browser.NidWebBrowserActivity

internal class ModalWebUrlHandler(
    private val fragment: LoginModalFragment
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        if (url != null) {
            // requireContext throws if a URL arrives while the fragment is detached.
            fragment.launchWebBrowser(
                NidWebBrowserActivity.createIntent(
                    fragment.requireContext(),
                    url,
                    true,
                    true,
                    fragment.loginViewModel.id,
                    fragment.loginViewModel.loginType
                )
            )
        }
    }
}
