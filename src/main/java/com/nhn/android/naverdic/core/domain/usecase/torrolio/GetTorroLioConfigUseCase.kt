/*
 * Obtains the repository's config stream for one dictionary on the injected dispatcher and returns
 * it inside a Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import recent.TorroLioConfig
import torrolio.TorroLioRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class GetTorroLioConfigUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: TorroLioRepository,
) {
    suspend operator fun invoke(dictId: String): Result<Flow<TorroLioConfig>> {
        return withContext(dispatcher) {
            runCatching {
                // runCatching covers only building the Flow; exceptions raised later while it is
                // collected are not caught here and reach the collector.
                repository.observeConfig(dictId)
            }
        }
    }
}
