/*
 * Logs every ad error that the ad SDK reports at debug level, after first running the base
 * listener's own error handling.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import com.naver.gfpsdk.AdEventListener
import com.naver.gfpsdk.AdInstance
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpResponseInfo
import logging.AppLog

internal class AdLoadErrorListener : AdEventListener() {
    override fun onAdError(
        adInstance: AdInstance?,
        error: GfpError,
        responseInfo: GfpResponseInfo?
    ) {
        super.onAdError(adInstance, error, responseInfo)

        AppLog.d("Fail to load ads $error")
    }
}
