/*
 * Opens the sign-up, find-password and find-ID pages in the in-app browser from the
 * find-and-sign-up popup. When that popup closes, restores the modal's header icon and
 * accessibility.
 */
package com.navercorp.nid.login.ui.modal

import app.login.popup.FindAndSignUpPopup
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R

/**
 * locale and deviceId fill the two placeholders of every URL template, in that order.
 */
internal class SignUpLinkActions(
    private val locale: String,
    private val deviceId: String,
    private val modalView: NidLoginModalView
) : FindAndSignUpPopup.FindAndSignUpCallback {

    override fun onSignUp() {
        // When isRealName() is true a different sign-up template is used, and both templates get
        // the same two arguments.
        val url = if (modalView.activityViewModel.isRealName()) {
            String.format(
                NidAppContext.getString(R.string.nid_url_sign_up_is_realname),
                locale, deviceId
            )
        } else {
            val resource = R.string.nid_url_sign_up
            String.format(
                NidAppContext.getString(resource),
                locale, deviceId
            )
        }
        val context = modalView.requireContext()
        // Unlike OpenBrowserHandler, only one flag, false, is passed, with no typed ID or login
        // type.
        val intent = NidWebBrowserActivity.createIntent(
            context, url, false
        )
        modalView.launchWebBrowser(intent)
    }

    /**
     * Builds its URL like the non-real-name sign-up path, from its own template.
     */
    override fun onSearchPassword() {
        val url = String.format(
            NidAppContext.getString(R.string.nid_url_found_pw),
            locale,
            deviceId
        )
        val context = modalView.requireContext()
        val intent = NidWebBrowserActivity.createIntent(
            context, url, false
        )
        modalView.launchWebBrowser(intent)
    }

    override fun onSearchId() {
        val url = String.format(
            NidAppContext.getString(R.string.nid_url_found_id),
            locale,
            deviceId
        )
        val context = modalView.requireContext()
        val intent = NidWebBrowserActivity.createIntent(
            context, url, false
        )
        modalView.launchWebBrowser(intent)
    }

    override fun onDismiss() {
        NidLog.d("NidLoginModalView", "called onDismiss()")
        // Any exception while reaching the binding is swallowed without logging, and the steps
        // after the failing one are skipped.
        runCatching {
            val binding = modalView.binding
            // Undoes the 180-degree rotation set by ModalHeaderOptionListener.
            binding.headerView.setOptionIconRotation(0f)
            // Restores accessibility on the handle, header, form, login button and social buttons.
            binding.handleView.enableAccessibility()
            binding.headerView.markAccessible()
            binding.loginForm.setAccessibilityImportant()
            binding.loginButton.markAccessible()
            binding.socialLoginContainer.markButtonsImportant()
        }
    }
}
