/*
 * Maps a URL scheme to the family of ad web view commands it carries, ignoring case, and gives
 * NOT_SUPPORTED for a null or unknown scheme.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner

import kotlin.jvm.JvmStatic

internal enum class NdaAdWebViewScheme(val key: String) {
    MRAID("mraid"),
    GFP_TAG("gfptag"),
    GLAD_MEDIATOR("glad"),
    GLAD_AD_MUTE("gladAdMute"),
    DATA_URL("data"),
    NOT_SUPPORTED("");

    companion object {
        @JvmStatic
        fun parse(scheme: String?) = values().find { it.key.equals(scheme, ignoreCase = true) }
            ?: NOT_SUPPORTED
    }
}
