/*
 * Hides progress, then for a non-null URL opens the in-app browser with the typed id and login
 * type. When enabled, it also applies the forward transition animations. A null URL only hides
 * progress.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.browser.NidWebBrowserActivity
import com.naver.login.core.NidLoginDefine as LoginDefine
/**
 * WebView URL을 받아 [NidWebBrowserActivity]를 실행한다
 */
internal class WebBrowserLauncher(
    private val activity: NidLoginActivity,
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        activity.hideProgress()

        if (url != null) {
            val intent = NidWebBrowserActivity.IntentFactory.createIntent(
                activity,
                url,
                true,
                true,
                activity.binding.idPwLoginView.inputId,
                activity.viewModel.getLoginType(),
            )
            activity.webBrowserLauncher.launch(intent)

            if (LoginDefine.IS_TRANSITION_WEBVIEW) {
                // Called right after launch so the animation pair applies to this transition.
                activity.overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID,
                )
            }
        }
    }
}
