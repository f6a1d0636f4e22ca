/*
 * Handles a failure of the service-setting flow by logging the throwable together with the GallaNo
 * id; the UI state is left unchanged.
 */
package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLog
import service.settings.ServiceSettingData

internal class CollectServiceSettingErrorHandler(private val gallaNo: GallaNo) {

    suspend operator fun invoke(
        collector: FlowCollector<ServiceSettingData>,
        e: Throwable
    ) {
        AppLog.logger.error(e, "serviceSetting flow error (dictId=${gallaNo.id})")
    }
}
