/*
 * Inserts one TorroLio JSON item for a dictionary through the repository on the injected
 * dispatcher, and returns the repository's Long inside a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import torrolio.TorroLioRepository

class InsertTorroLioUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: TorroLioRepository
) {
    suspend operator fun invoke(isOffline: Boolean, dictId: String, torroLioJson: String): Result<Long> {
        return withContext(dispatcher) {
            // Any exception the repository throws comes back as a failed Result instead of
            // propagating to the caller.
            runCatching {
                repository.insertItem(isOffline, dictId, torroLioJson)
            }
        }
    }
}
