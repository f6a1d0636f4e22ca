package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.a_2
import com.naver.gfpsdk.q1_2
import com.naver.gfpsdk.y_2
import logging.AppLog

/**
 * Keeps the base class handling and adds a debug log of the error.
 */
internal class AdLoadErrorListener : a_2() {
    override fun m(
        adInstance: y_2,
        error: GfpError,
        responseInfo: q1_2?
    ) {
        super.m(adInstance, error, responseInfo)

        AppLog.d("Fail to load ads $error")
    }
}
