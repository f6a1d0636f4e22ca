/*
 * Logs a failure of the top-notice flow, tagged with a dictionary id passed in directly as a
 * string.
 */
package com.nhn.android.naverdic.feature.home

import kotlinx.coroutines.flow.FlowCollector
import logging.AppLog

internal class CollectShouldCloseTopNoticeErrorHandler(private val dictId: String) {

    suspend operator fun invoke(
        flowCollector: FlowCollector<Boolean>,
        e: Throwable
    ) {
        AppLog.logger.error(e, "shouldCloseTopNotice flow error (dictId=$dictId)")
    }
}
