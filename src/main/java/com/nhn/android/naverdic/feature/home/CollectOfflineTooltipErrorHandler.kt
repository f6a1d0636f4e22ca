/*
 * Handles a failure of the offline-tooltip flow by logging the throwable with the GallaNo id, so
 * the failing dictionary can be identified.
 */
package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLog

internal class CollectOfflineTooltipErrorHandler(private val gallaNo: GallaNo) {

    suspend operator fun invoke(
        collector: FlowCollector<Boolean>,
        e: Throwable
    ) {
        AppLog.logger.error(e, "shouldShowOfflineTooltip flow error (dictId=${gallaNo.id})")
    }
}
