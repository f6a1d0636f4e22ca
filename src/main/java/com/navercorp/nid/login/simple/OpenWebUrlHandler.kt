/*
 * Opens a URL in NidWebBrowserActivity through the activity's web launcher and passes the current
 * login type along. Progress is hidden before the null check, so a null URL still clears the
 * progress but opens nothing. The forward animation runs only when IS_TRANSITION_WEBVIEW is set.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.browser.NidWebBrowserActivity
import com.naver.login.core.NidLoginDefine as LoginDefine
internal class OpenWebUrlHandler(private val activity: NidSimpleIdAddActivity) : (String?) -> Unit {
    override operator fun invoke(url: String?) {
        activity.hideProgress()

        url ?: return

        val intent = NidWebBrowserActivity.createIntent(activity, url, true, true, loginType = activity.authViewModel.getLoginType())
        activity.webLauncher.launch(intent)

        if (LoginDefine.IS_TRANSITION_WEBVIEW) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }
}
