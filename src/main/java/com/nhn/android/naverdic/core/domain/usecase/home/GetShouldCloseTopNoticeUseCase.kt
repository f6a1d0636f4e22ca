/*
 * Obtains a Flow of booleans from the home repository that tells, for a dictionary id, whether the
 * top notice should close, and wraps it in a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.home

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import homerepository.HomeRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class GetShouldCloseTopNoticeUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val homeRepository: HomeRepository,
) {
    suspend fun fetchShouldCloseTopNotice(
        dictId: String,
    ): Result<Flow<Boolean>> =
        withContext(dispatcher) {
            // Only obtaining the Flow runs on the dispatcher and inside runCatching; errors raised
            // later while collecting it are not caught here and surface at the collector.
            runCatching {
                homeRepository.getShouldCloseTopNotice(dictId)
            }
        }
}
