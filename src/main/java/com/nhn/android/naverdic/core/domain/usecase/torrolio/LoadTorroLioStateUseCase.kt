/*
 * Wraps the repository's observeItem stream in a Result on the caller's thread; only errors raised
 * while obtaining it are caught.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import torrolio.TorroLioRepository
import javax.inject.Inject

class LoadTorroLioStateUseCase @Inject constructor(
    private val repository: TorroLioRepository,
) {
    fun loadTorroLioState(isOffline: Boolean, dictId: String) = runCatching {
        repository.observeItem(isOffline, dictId)
    }
}
