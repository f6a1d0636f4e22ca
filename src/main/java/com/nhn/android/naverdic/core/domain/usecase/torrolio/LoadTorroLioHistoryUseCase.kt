/*
 * Wraps the repository's cached item stream in a Result on the caller's thread; only errors raised
 * while obtaining it are caught.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import torrolio.TorroLioRepository
import javax.inject.Inject

class LoadTorroLioHistoryUseCase @Inject constructor(
    private val repository: TorroLioRepository,
) {
    fun loadTorroLioHistory(isOffline: Boolean, dictId: String) = runCatching {
        repository.observeItemsCached(isOffline, dictId)
    }
}
