package com.nhn.android.naverdic.core.domain.usecase.torrolio

import torrolio.TorroLioRepository as ItemRepository
import javax.inject.Inject

class LoadTorroLioStateUseCase @Inject constructor(
    private val repository: ItemRepository,
) {
    /**
     * No dispatcher switch; only exceptions thrown by this call are caught.
     */
    fun loadTorroLioState(isOffline: Boolean, dictId: String) = runCatching {
        repository.observeItem(isOffline, dictId)
    }
}
