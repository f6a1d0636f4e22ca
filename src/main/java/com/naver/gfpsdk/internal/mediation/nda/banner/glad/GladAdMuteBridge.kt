package com.naver.gfpsdk.internal.mediation.nda.banner.glad

import webview.JavascriptBridge

internal class GladAdMuteBridge() : JavascriptBridge() {
    override val prefix: String = "gladAdMute"

    /**
     * The theme is placed inside single quotes, so it must not contain a single quote itself.
     */
    internal fun setAdTheme(theme: String) {
        injectJavascriptIfAttached("setAdTheme('$theme');")
    }

    internal fun addEventListener() {
        injectJavascriptIfAttached(
            """
getAdMuteController().addEventListener('AD_MUTE_COMPLETED', () => {
    window.location = 'gladAdMute://adMuteCompleted';});
             """.trimIndent()
        )

        injectJavascriptIfAttached(
            """
getAdMuteController().addEventListener('TOUCH_STARTED', () => {
    window.location = 'gladAdMute://touchStarted';});
             """.trimIndent()
        )

        injectJavascriptIfAttached(
            """
getAdMuteController().addEventListener('TOUCH_ENDED', () => {
    window.location = 'gladAdMute://touchEnded';});
             """.trimIndent()
        )
    }
}
