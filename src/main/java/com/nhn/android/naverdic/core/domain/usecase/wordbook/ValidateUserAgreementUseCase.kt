/*
 * Asks the repository whether the wordbook is available, on the injected dispatcher rather than
 * the caller's context.
 */
package com.nhn.android.naverdic.core.domain.usecase.wordbook

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import app.history.WordbookRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ValidateUserAgreementUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: WordbookRepository
) {

    /**
     * A repository exception comes back as a failed Result; on success the Result carries whatever
     * isAvailable returned.
     */
    suspend operator fun invoke() = withContext(dispatcher) { runCatching { repository.isAvailable() } }
}
