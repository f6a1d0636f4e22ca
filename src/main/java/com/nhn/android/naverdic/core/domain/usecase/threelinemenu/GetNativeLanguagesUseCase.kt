/*
 * Hands callers the stored native-language set from MenuPreferences as a Flow, fetched on the
 * injected dispatcher and wrapped in a Result instead of throwing.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import menudata.MenuPreferences

class GetNativeLanguagesUseCase @Inject constructor(
    @DispatcherQualifier
    private val dispatcher: CoroutineDispatcher,
    private val repository: MenuPreferences,
) {
    /**
     * A success holds a Flow of the set, not the set itself, so callers unwrap the Result and then
     * collect.
     */
    suspend operator fun invoke(): Result<Flow<Set<String>>> = withContext(dispatcher) {
        try {
            Result.success(repository.getNativeLanguages())
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
