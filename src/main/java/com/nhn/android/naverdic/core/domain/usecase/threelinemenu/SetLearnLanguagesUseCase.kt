/*
 * Saves a set of learn languages to MenuPreferences on the injected dispatcher, and returns the
 * outcome as a Result instead of throwing.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import menudata.MenuPreferences

class SetLearnLanguagesUseCase
    @Inject
    constructor(
        @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
        private val repository: MenuPreferences,
    ) {
        suspend operator fun invoke(languages: Set<String>): Result<Unit> =
            withContext(dispatcher) {
                // Any exception from the write becomes Result.failure; the set is passed on
                // unchecked, even when empty.
                runCatching {
                    repository.setLearnLanguages(languages)
                }
            }
    }
