/*
 * Stores, per dictionary id, whether the offline tooltip should show. It calls the home repository
 * on the injected dispatcher and returns success or the thrown exception as a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.home

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import homerepository.HomeRepository
import com.nhn.android.naverdic.core.di.DispatcherQualifier

class SetShouldShowOfflineTooltipUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val homeRepository: HomeRepository
) {

    suspend operator fun invoke(dictId: String, shouldShow: Boolean): Result<Unit> {
        return withContext(dispatcher) {
            // A failed write does not throw to the caller; it comes back as Result.failure
            // carrying the exception.
            runCatching {
                homeRepository.setShouldShowOfflineTooltip(dictId, shouldShow)
            }
        }
    }
}
