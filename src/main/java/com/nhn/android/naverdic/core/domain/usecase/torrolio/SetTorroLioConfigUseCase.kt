/*
 * Saves a TorroLioConfig for one dictionary through the repository on the injected dispatcher;
 * unlike the insert and populate use cases, it takes no offline flag.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import recent.TorroLioConfig
import torrolio.TorroLioRepository

class SetTorroLioConfigUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: TorroLioRepository
) {
    suspend operator fun invoke(dictId: String, config: TorroLioConfig): Result<Unit> {
        return withContext(dispatcher) {
            // An exception from setConfig is captured as a failed Result and never rethrown, so
            // the caller must inspect it.
            runCatching {
                repository.setConfig(dictId, config)
            }
        }
    }
}
