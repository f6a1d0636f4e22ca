package searchdata

import dictionary2.AutoComplete
import dictionary2.SearchConfig
import kotlinx.coroutines.flow.Flow

/** Autocomplete (online or from the offline pack) and the per-dictionary search settings. */
interface SearchRepository {
    suspend fun autoComplete(isOffline: Boolean, source: String, nKataHira: Int?, query: String): List<AutoComplete>

    fun fetchDictionary(dictId: String): Flow<SearchConfig>

    suspend fun setSearchConfig(dictId: String, config: SearchConfig)
}
