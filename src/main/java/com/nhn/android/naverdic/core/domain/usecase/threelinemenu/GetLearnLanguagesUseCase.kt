/*
 * Wraps MenuPreferences.getLearnLanguages() for its callers: the Flow is obtained on the injected
 * dispatcher, and anything thrown while getting it becomes a Result failure.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import menudata.MenuPreferences

class GetLearnLanguagesUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val repository: MenuPreferences,
) {
    suspend operator fun invoke(): Result<Flow<Set<String>>> = withContext(dispatcher) {
        try {
            Result.success(repository.getLearnLanguages())
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
