/*
 * Stops the login button's loading state, and for a non-null URL opens it in the in-app browser
 * with the typed ID and the login type.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.browser.NidWebBrowserActivity

internal class OpenBrowserHandler(
    private val modalView: NidLoginModalView
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        // Loading stops even when url is null and nothing opens.
        modalView.binding.loginButton.hideLoading()
        if (url != null) {
            val context = modalView.requireContext()
            val intent = NidWebBrowserActivity.createIntent(
                context,
                url,
                true,
                true,
                modalView.binding.loginForm.inputId(),
                modalView.loginViewModel.loginType
            )
            modalView.launchWebBrowser(intent)
        }
    }
}
