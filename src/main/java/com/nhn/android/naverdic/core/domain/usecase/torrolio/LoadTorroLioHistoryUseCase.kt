package com.nhn.android.naverdic.core.domain.usecase.torrolio

import torrolio.TorroLioRepository as ItemRepository
import javax.inject.Inject

class LoadTorroLioHistoryUseCase @Inject constructor(
    private val repository: ItemRepository,
) {
    /**
     * Caller's thread; only exceptions thrown by this call become failed Results.
     */
    fun loadTorroLioHistory(isOffline: Boolean, dictId: String) = runCatching {
        repository.observeItemsCached(isOffline, dictId)
    }
}
