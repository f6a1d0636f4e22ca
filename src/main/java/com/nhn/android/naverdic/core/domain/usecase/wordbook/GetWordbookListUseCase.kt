/*
 * Loads the wordbook entries from the repository on the injected dispatcher rather than the
 * caller's context.
 */
package com.nhn.android.naverdic.core.domain.usecase.wordbook

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import app.history.WordbookRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetWordbookListUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: WordbookRepository
) {

    /**
     * runCatching turns an exception from getEntries into a failed Result, so callers inspect the
     * Result instead of catching.
     */
    suspend operator fun invoke() = withContext(dispatcher) { runCatching { repository.getEntries() } }
}
