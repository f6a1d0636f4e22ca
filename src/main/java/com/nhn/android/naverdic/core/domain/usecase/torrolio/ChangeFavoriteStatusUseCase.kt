/*
 * Runs the repository's favorite-status update for one entry on the injected dispatcher, turning
 * any thrown exception into a failed Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import torrolio.TorroLioRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ChangeFavoriteStatusUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: TorroLioRepository,
) {
    suspend operator fun invoke(isOffline: Boolean, dictId: String, entryId: String): Result<Boolean> =
        withContext(dispatcher) {
            runCatching {
                // The Boolean from the repository becomes the success value unchanged.
                repository.updateFavoriteStatus(isOffline, dictId, entryId)
            }
        }
}
