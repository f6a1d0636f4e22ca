/*
 * Gets, for one dictionary id, a Boolean Flow saying whether the offline tooltip should show. It
 * asks the home repository on the injected dispatcher and wraps the outcome in a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.home

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import homerepository.HomeRepository
import com.nhn.android.naverdic.core.di.DispatcherQualifier

class GetShouldShowOfflineTooltipUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val homeRepository: HomeRepository
) {

    suspend operator fun invoke(dictId: String): Result<Flow<Boolean>> {
        return withContext(dispatcher) {
            // Only exceptions thrown while the Flow is obtained become failures; errors during
            // later collection reach the collector.
            runCatching {
                homeRepository.getShouldShowOfflineTooltip(dictId)
            }
        }
    }
}
