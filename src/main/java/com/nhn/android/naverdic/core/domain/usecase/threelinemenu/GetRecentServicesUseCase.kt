/*
 * Exposes MenuPreferences.getRecentServices() as a Result-wrapped Flow of strings, taking the
 * fetch onto the injected dispatcher and turning thrown errors into failures.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import menudata.MenuPreferences

class GetRecentServicesUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val repository: MenuPreferences,
) {
    suspend operator fun invoke(): Result<Flow<Set<String>>> = withContext(dispatcher) {
        // The dispatcher applies to this call; where the Flow later runs is set by its collector
        // and by the Flow itself.
        try {
            Result.success(repository.getRecentServices())
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
