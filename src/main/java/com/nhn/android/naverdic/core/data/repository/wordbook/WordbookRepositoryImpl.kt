/*
 * Checks whether the signed-in user may use the wordbook and loads their wordbook list from the
 * service, keeping each login id's agreement in the data store so later checks can skip the
 * network.
 */
package com.nhn.android.naverdic.core.data.repository.wordbook

import com.navercorp.nid.login.NidLoginManager
import com.nhn.android.naverdic.core.data.preferences.wordbook.WordbookDataStore
import app.history.WordbookRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import service.WordbookService
import app.wordbook.Wordbook

/**
 * 단어장 기능의 유효성/목록 조회를 담당하는 기본 구현체입니다.
 */
class WordbookRepositoryImpl @Inject constructor(
    private val service: WordbookService,
    private val dataStore: WordbookDataStore,
) : WordbookRepository {

    override suspend fun isAvailable(): Boolean {
        // A null or blank login id means no signed-in user, so the answer is false without reading
        // the store or calling the service.
        val nid = NidLoginManager.getNaverFullId()?.takeIf { it.isNotBlank() }
            ?: return false
        val alreadyAgreed = dataStore
            .observeUserAgreed(nid)
            .first()
        if (alreadyAgreed == true) return true

        // A null data field counts as not agreed; only a true answer is saved, so a refusal is
        // asked again on the next call.
        val agreed = service.getUserAgreement().data ?: false
        if (agreed) dataStore.setUserAgreed(nid)
        return agreed
    }

    override suspend fun getEntries(): List<Wordbook> {
        // Only the first page of at most 100 entries is read; a missing data field gives an empty
        // list.
        val response = service.getWordbookList(pageNumber = 1, pageSize = 100).data ?: return emptyList()
        return response.items.orEmpty().mapNotNull { item ->
            // Items missing a required value are skipped.
            try {
                Wordbook(
                    id = requireNotNull(item.id),
                    wordbookType = requireNotNull(item.wordbookType).toInt(),
                    isDefault = requireNotNull(item.default),
                )
            } catch (e: Exception) {
                // A wordbookType that does not parse as an integer also lands here and drops the
                // item.
                null
            }
        }
    }
}
