package com.navercorp.nid.login.normal

import android.view.View

/**
 * 패스키 버튼 클릭 핸들러
 *
 * 패스키 인증을 시작한다
 */
internal class PasskeyClickHandler(
    private val activity: NidLoginActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The clicked view is ignored; every click starts passkey authentication.
        activity.passkeyViewModel.authByPasskey(activity)
    }
}
