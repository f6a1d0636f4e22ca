/*
 * Reads the should-show-guide flag from MenuPreferences as a Flow of Boolean, switching to the
 * injected dispatcher and returning Result.failure instead of throwing.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import menudata.MenuPreferences

class GetShouldShowGuideUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val repository: MenuPreferences,
) {
    suspend operator fun invoke(): Result<Flow<Boolean>> = withContext(dispatcher) {
        try {
            // The Boolean arrives only when the Flow is collected, and a throw during that
            // collection is not caught here.
            Result.success(repository.getShouldShowGuide())
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
