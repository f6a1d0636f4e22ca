/*
 * Wraps the repository's item stream in a Result on the caller's thread; only errors raised while
 * obtaining the stream are caught.
 */
package com.nhn.android.naverdic.core.domain.usecase.torrolio

import torrolio.TorroLioRepository
import javax.inject.Inject

class LoadRecentWordsUseCase @Inject constructor(
    private val repository: TorroLioRepository,
) {
    fun loadRecentWords(isOffline: Boolean, dictId: String) = runCatching {
        repository.observeItems(isOffline, dictId)
    }
}
