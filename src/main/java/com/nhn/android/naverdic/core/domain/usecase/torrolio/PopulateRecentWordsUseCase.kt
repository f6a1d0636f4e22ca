/*
 * Hands a recent-words JSON string for one dictionary to the repository's populate call, running
 * it on the injected dispatcher rather than in the caller's context.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import torrolio.TorroLioRepository

class PopulateRecentWordsUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: TorroLioRepository
) {
    suspend operator fun invoke(isOffline: Boolean, dictId: String, recentWordsJson: String): Result<Unit> {
        return withContext(dispatcher) {
            // Success carries only Unit, so the Result just tells whether populate threw.
            runCatching {
                repository.populate(isOffline, dictId, recentWordsJson)
            }
        }
    }
}
