/*
 * Saves a search configuration for one dictionary through SearchRepository, after switching to the
 * injected dispatcher so the caller's coroutine context is not used for the write.
 */
package com.nhn.android.naverdic.core.domain.usecase.search

import dictionary2.SearchConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import searchdata.SearchRepository
import com.nhn.android.naverdic.core.di.DispatcherQualifier

class SetSearchConfigUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: SearchRepository
) {
    suspend operator fun invoke(dictId: String, config: SearchConfig): Result<Unit> =
        withContext(dispatcher) {
            // A successful call gives Result holding Unit, and any exception from the repository
            // gives a failed Result instead of reaching the caller.
            runCatching { repository.setSearchConfig(dictId, config) }
        }
}
