/*
 * Reads a dictionary's configuration from SearchRepository on the caller's own thread, because no
 * dispatcher is used, and turns any thrown exception into a failed Result.
 */
package com.nhn.android.naverdic.core.domain.usecase.search

import javax.inject.Inject
import searchdata.SearchRepository

class GetDictionaryConfigUseCase @Inject constructor(
    private val repository: SearchRepository,
) {
    fun fetchDictionary(dictId: String) =
        runCatching {
            repository.fetchDictionary(dictId)
        }
}
