/*
 * Builds a new passkey bubble on each call, anchored to the activity's passkey button and placed
 * above it.
 */
package com.navercorp.nid.login.normal

import app.passkey.PasskeyFocusBubble

/**
 * 패스키 안내 말풍선을 생성한다
 */
internal class PasskeyFocusBubbleFactory(
    private val activity: NidLoginActivity,
) : () -> PasskeyFocusBubble {
    override fun invoke(): PasskeyFocusBubble =
        PasskeyFocusBubble(targetView = activity.binding.passkeyButton, isAboveTarget = true)
}
