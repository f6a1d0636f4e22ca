/*
 * Saves a set of native languages to MenuPreferences after switching to the injected dispatcher,
 * and hands back the outcome as a Result instead of throwing.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import menudata.MenuPreferences

class SetNativeLanguagesUseCase
    @Inject
    constructor(
        @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
        private val repository: MenuPreferences,
    ) {
        // Callers invoke the instance like a function; success carries Unit, and an exception from
        // setNativeLanguages comes back as Result.failure.
        suspend operator fun invoke(languages: Set<String>): Result<Unit> =
            withContext(dispatcher) {
                runCatching {
                    repository.setNativeLanguages(languages)
                }
            }
    }
