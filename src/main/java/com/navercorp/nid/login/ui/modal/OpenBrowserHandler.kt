package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.browser.NidWebBrowserActivity

internal class OpenBrowserHandler(
    private val modalView: NidLoginModalView
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        // Loading stops even when url is null, in which case no browser opens.
        modalView.binding.loginButton.stopLoading()
        if (url != null) {
            val context = modalView.requireContext()
            // The typed ID and the login type travel with the browser intent.
            val intent = NidWebBrowserActivity.createBrowserIntent(
                context,
                url,
                true,
                true,
                modalView.binding.loginFormView.getIdText(),
                modalView.loginViewModel.loginType
            )
            modalView.launchWebBrowser(intent)
        }
    }
}
