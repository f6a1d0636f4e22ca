/*
 * Fetches banner data for an app id and language from the DST repository on the injected
 * dispatcher, returning it in a Result instead of throwing.
 */
package com.nhn.android.naverdic.core.domain.usecase.dst

import banner.model.DstBanner
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import dstrepository.DstRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetBannerDataUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val dstRepository: DstRepository,
) {
    suspend fun fetchBannerData(
        appId: String,
        lang: String,
    ): Result<DstBanner> =
        withContext(dispatcher) {
            // Any throwable from the repository call becomes Result.failure, so callers must check
            // the Result for an error.
            runCatching {
                dstRepository.getBannerData(appId, lang)
            }
        }
}
