/*
 * Fetches the signature for a dictionary on the injected dispatcher. Unlike the other
 * dispatcher-switching use cases here, it has no runCatching, so repository exceptions propagate
 * to the caller.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import com.nhn.android.naverdic.core.di.DispatcherQualifier
import recent.TorroLioSignature
import torrolio.TorroLioRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetTorroLioSignatureUseCase @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: TorroLioRepository,
) {
    suspend operator fun invoke(isOffline: Boolean, dictId: String): TorroLioSignature =
        withContext(dispatcher) {
            repository.getSignature(isOffline, dictId)
        }
}
