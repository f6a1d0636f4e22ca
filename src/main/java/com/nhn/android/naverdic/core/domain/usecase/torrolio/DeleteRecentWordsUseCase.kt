/*
 * Deletes the given entries through the repository on the injected dispatcher and reports the
 * outcome as a Result, so a thrown exception becomes a failure.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import torrolio.TorroLioRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DeleteRecentWordsUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: TorroLioRepository,
) {
    suspend operator fun invoke(isOffline: Boolean, dictId: String, entryIds: List<String>): Result<Unit> =
        withContext(dispatcher) {
            runCatching {
                repository.deleteItems(isOffline, dictId, entryIds)
                // An explicit Unit keeps the lambda's type Unit whatever deleteItems returns,
                // matching Result<Unit>.
                Unit
            }
        }
}
