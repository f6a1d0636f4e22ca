/*
 * Fetches autocomplete suggestions from SearchRepository on the injected dispatcher and returns
 * them as a Result, so callers check success or failure instead of catching exceptions.
 */
package com.nhn.android.naverdic.core.domain.usecase.search

import dictionary2.AutoComplete
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import searchdata.SearchRepository
import com.nhn.android.naverdic.core.di.DispatcherQualifier

class GetAutoCompleteUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: SearchRepository
) {
    suspend operator fun invoke(
        isOffline: Boolean,
        source: String,
        nKataHira: Int?,
        query: String
    ): Result<List<AutoComplete>> = withContext(dispatcher) {
        // runCatching sits inside withContext, so an exception thrown on the dispatcher is caught
        // before the call returns.
        runCatching { repository.autoComplete(isOffline, source, nKataHira, query) }
    }
}
