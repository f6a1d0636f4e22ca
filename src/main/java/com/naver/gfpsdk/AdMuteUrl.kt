/*
 * Holds ad mute data; url is muteUrl with each reason placeholder replaced by code.
 */
package com.naver.gfpsdk

class AdMuteUrl(muteUrl: String, code: String, val description: String, val reasonCode: Int) {

    companion object {
        private const val MUTE_REASON_PLACEHOLDER = "\${ADMUTE_REASON}"
    }

    val url: String = muteUrl.replace(MUTE_REASON_PLACEHOLDER, code)
}
