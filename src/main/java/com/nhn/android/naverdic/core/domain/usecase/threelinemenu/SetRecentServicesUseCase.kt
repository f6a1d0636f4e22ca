/*
 * Saves the set of recent services to MenuPreferences on the injected dispatcher, and wraps the
 * outcome in a Result so write errors reach the caller as values.
 */
package com.nhn.android.naverdic.core.domain.usecase.threelinemenu

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import menudata.MenuPreferences

class SetRecentServicesUseCase
    @Inject
    constructor(
        @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
        private val repository: MenuPreferences,
    ) {
        // Because the input is a Set, it holds no duplicates; it goes to setRecentServices as
        // given, with no check for an empty set.
        suspend operator fun invoke(services: Set<String>): Result<Unit> =
            withContext(dispatcher) {
                runCatching {
                    repository.setRecentServices(services)
                }
            }
    }
