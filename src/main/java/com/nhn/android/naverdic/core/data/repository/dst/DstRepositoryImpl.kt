/*
 * Fetches banner data for an app and language from the remote service. It maps the response into a
 * DstBanner, adding the configured gallaNo. Failures other than cancellation are logged with the
 * call's arguments and then rethrown, so callers still receive the original exception.
 */
package com.nhn.android.naverdic.core.data.repository.dst

import banner.model.DstBanner
import api.ApiConfig
import dstapi.DstService
import dstrepository.DstRepository
import logging.AppLog
import app.dict.mapper.toDictionaryInfo
import java.util.concurrent.CancellationException
import javax.inject.Inject

class DstRepositoryImpl @Inject constructor(
    private val apiConfig: ApiConfig,
    private val dstService: DstService
) : DstRepository {
    override suspend fun getBannerData(appId: String, lang: String): DstBanner {
        // Built before the call so that the error log names the arguments.
        val name = "getBannerData(appId=$appId, lang=$lang)"
        try {
            return dstService.getBannerData(appId, lang).toDictionaryInfo(apiConfig.gallaNo, appId, lang)
        } catch (e: CancellationException) {
            // Cancellation is passed on without being logged as an error
            throw e
        } catch (e: Exception) {
            AppLog.error(e, "Error in $name")
            throw e
        }
    }
}
