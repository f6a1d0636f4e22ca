package com.nhn.android.naverdic.core.data.repository.search

import com.nhn.android.naverdic.core.common.util.getJson
import com.nhn.android.naverdic.core.data.preferences.search.SearchDataStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import app.veltator.VeltaTorDatabase
import dorratec.OfflineAutoCompleteEntity
import app.autocomplete2.AutoCompleteApi
import searchdata.SearchRepository
import app.dict.mapper.toSearchEntries
import dictionary2.AutoComplete
import dictionary2.SearchConfig

/**
 * **검색 Repository**
 * 각 사전 별로 검색 설정값의 저장과 불러오기, 자동완성 조회를 담당.
 */
class SearchRepositoryImpl @Inject constructor(
    private val service: AutoCompleteApi,
    private val searchDataStore: SearchDataStore,
    private val veltaTorDBManager: VeltaTorDatabase,
) : SearchRepository {

    /**
     * flatMapLatest cancels the previous per-dictionary config flow on each new emission, so only
     * the most recent one is collected.
     */
    override fun fetchDictionary(dictId: String): Flow<SearchConfig> {
        return searchDataStore.observeConfigs().flatMapLatest {
            // observeConfigs()가 값을 낼 때마다 해당 사전의 설정 Flow로 전환
            searchDataStore.getConfig(dictId)
        }
    }

    override suspend fun setSearchConfig(dictId: String, config: SearchConfig) {
        searchDataStore.updateConfig(dictId, config)
    }

    override suspend fun autoComplete(
        isOffline: Boolean,
        source: String,
        nKataHira: Int?,
        query: String
    ): List<AutoComplete> {
        return if (isOffline) {
            // 오프라인 DB 자동완성
            val resultString = veltaTorDBManager.search(source, query, 6).toString()
            // If the DB result cannot be parsed, this yields null and then an empty list, so a
            // parse failure returns no suggestions instead of throwing.
            val entities = try {
                getJson().decodeFromString<List<OfflineAutoCompleteEntity>>(resultString)
            } catch (e: Exception) {
                null
            }
            entities.orEmpty().mapNotNull {
                // A row without an entry id or index entry throws here and mapNotNull drops it while
                // keeping the other rows. A missing meaning or language code becomes an empty
                // string.
                try {
                    AutoComplete(
                        entryId = it.entryId
                            ?: throw IllegalArgumentException("Required value was null."),
                        query = query,
                        word = it.expidxEntry
                            ?: throw IllegalArgumentException("Required value was null."),
                        hanja = "",
                        synonym = "",
                        mean = it.expMeaning ?: "",
                        dictType = it.languageCode ?: ""
                    )
                } catch (e: Exception) {
                    null
                }
            }
        } else {
            // st and r_lt take the API's defaults (11, as AutoCompleteDefaultArgs fills them in).
            service.getAutoComplete(source, nKataHira, 11, 11, query)!!.toSearchEntries(query)
        }
    }
}
