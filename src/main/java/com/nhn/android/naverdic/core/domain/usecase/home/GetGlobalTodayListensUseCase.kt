/*
 * Loads the global today-listens list for a dictionary id from the home repository, switching to
 * the injected dispatcher and wrapping the outcome in a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.home

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import homerepository.HomeRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import talrotra.GlobalTalroTra

class GetGlobalTodayListensUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val homeRepository: HomeRepository,
) {
    suspend fun fetchGlobalTodayListens(dictId: String): Result<List<GlobalTalroTra>> =
        withContext(dispatcher) {
            // A thrown exception is returned as Result.failure rather than propagated, so an error
            // reaches the caller as a value.
            runCatching {
                homeRepository.getGlobalTodayListens(dictId = dictId)
            }
        }
}
