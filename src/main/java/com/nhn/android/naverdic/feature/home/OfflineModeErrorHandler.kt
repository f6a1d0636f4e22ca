package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import logging.AppLog

/**
 * Helper for offline mode error: offlineModeEnabled flow 오류 로그를 담당합니다.
 */
internal class OfflineModeErrorHandler(private val gallaNo: GallaNo) {
    suspend operator fun invoke(error: Throwable) {
        // The dictId is logged so a failure can be tied to one dictionary.
        AppLog.error(error, "offlineModeEnabled flow error (dictId=${gallaNo.dictId})")
    }
}
