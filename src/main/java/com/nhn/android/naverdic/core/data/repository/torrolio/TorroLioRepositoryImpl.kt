/*
 * Serves a dictionary's recent and favourite words from a Room database chosen by isOffline, and
 * passes config reads and writes straight to TorroLioStore. Every query goes through observe,
 * which restarts on each emission of databaseManager.version and falls back to a fixed empty value
 * when there is no database. Each row carries a status of RECENT, FAVORITE or BOTH: insertItem,
 * populate and updateFavoriteStatus move rows between these, and the list flows filter by status.
 */
package com.nhn.android.naverdic.core.data.repository.torrolio

import app.dict.mapper.toDetailItem
import app.dict.torrolio.TorroLioEntity
import app.torrolio.TorroLioDao
import com.nhn.android.naverdic.core.common.util.getJson
import com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager
import com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore
import androidx.room.withTransaction
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import recent.TorroLio
import recent.TorroLioConfig
import recent.TorroLioSignature
import recent.TorroLioStatus
import torrolio.TorroLioRepository

/**
 * Words live in the signed-in account's database (none when signed out: lists are empty and
 * writes do nothing); a new account or sign-out re-reads through [TorroLioDatabaseManager.version].
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TorroLioRepositoryImpl @Inject constructor(
    private val databaseManager: TorroLioDatabaseManager,
    private val datastore: TorroLioStore,
) : TorroLioRepository {

    /**
     * The database is looked up on each call rather than cached, so each read or write uses
     * whichever database getDatabase returns at that moment.
     */
    private fun dao(isOffline: Boolean): TorroLioDao? = databaseManager.getDatabase(isOffline)?.getTorroLioDao()

    /**
     * flatMapLatest cancels the running query when version emits and starts it again on the
     * current dao. With no database, the flow emits the empty value once.
     */
    private fun <T> observe(isOffline: Boolean, empty: T, query: (TorroLioDao) -> Flow<T>): Flow<T> =
        databaseManager.version.flatMapLatest { dao(isOffline)?.let(query) ?: flowOf(empty) }

    /**
     * Lists the favourites: rows marked FAVORITE or BOTH, so a word counts whether or not it is
     * also recent.
     */
    override fun observeItems(isOffline: Boolean, dictId: String): Flow<List<TorroLio>> =
        observe(isOffline, emptyList()) { dao ->
            dao.observeByStatuses(dictId, listOf(TorroLioStatus.FAVORITE, TorroLioStatus.BOTH)).map { list -> list.map { it.toDetailItem() } }
        }

    /**
     * Lists the recent words: rows marked RECENT or BOTH.
     */
    override fun observeItemsCached(isOffline: Boolean, dictId: String): Flow<List<TorroLio>> =
        observe(isOffline, emptyList()) { dao ->
            dao.observeByStatuses(dictId, listOf(TorroLioStatus.RECENT, TorroLioStatus.BOTH)).map { list -> list.map { it.toDetailItem() } }
        }

    /**
     * Emits null both when there is no database and when the dictionary has no recent row.
     */
    override fun observeItem(isOffline: Boolean, dictId: String): Flow<TorroLio?> =
        observe(isOffline, null) { dao -> dao.observeTopRecent(dictId).map { it?.toDetailItem() } }

    override fun observeConfig(dictId: String): Flow<TorroLioConfig> = datastore.observeConfig(dictId)

    override suspend fun setConfig(dictId: String, config: TorroLioConfig) = datastore.setConfig(dictId, config)

    /** A word looked up again keeps its favourite mark and moves to the top. */
    override suspend fun insertItem(isOffline: Boolean, dictId: String, torroLioJson: String): Long {
        // A result of -1 means nothing was inserted because there is no database.
        val dao = dao(isOffline) ?: return -1L
        // A malformed JSON string throws here, and this method does not catch it.
        val entity = getJson().decodeFromString<TorroLioEntity>(torroLioJson)
        // For example, an entry stored as FAVORITE becomes BOTH, while an unseen or RECENT entry
        // becomes RECENT.
        val status = when (dao.getStatus(dictId, entity.entryId)) {
            TorroLioStatus.FAVORITE, TorroLioStatus.BOTH -> TorroLioStatus.BOTH
            else -> TorroLioStatus.RECENT
        }
        // Worked example: if the largest stored sortMark is 7, an entity with 3 gets 8 and an
        // entity with 10 keeps 10, so the new mark always exceeds every stored one.
        val sortMark = maxOf(entity.sortMark, dao.getSignature(dictId).maxSortMark + 1)
        // dictType is forced to dictId whatever the JSON says, so the row lands in the requested
        // dictionary.
        return dao.insertWord(entity.copy(dictType = dictId, status = status, sortMark = sortMark))
    }

    override suspend fun populate(isOffline: Boolean, dictId: String, recentWordsJson: String) {
        // With no database, nothing is decoded or deleted.
        val database = databaseManager.getDatabase(isOffline) ?: return
        val dao = database.getTorroLioDao()
        // Decoding happens before the transaction starts, so bad JSON throws before any row is
        // deleted.
        val entities = getJson().decodeFromString<List<TorroLioEntity>>(recentWordsJson).map { it.copy(dictType = dictId) }
        // Delete and insert run in one transaction, so observers never see the dictionary emptied
        // between them, and a failed insert rolls back the delete.
        database.withTransaction {
            dao.deleteByDictType(dictId)
            dao.insertWords(entities)
        }
    }

    /**
     * The result is whether the entry carries the favourite mark afterwards. A missing entry
     * returns false and changes nothing.
     */
    override suspend fun updateFavoriteStatus(isOffline: Boolean, dictId: String, entryId: String): Boolean {
        val dao = dao(isOffline) ?: return false
        return when (dao.getStatus(dictId, entryId)) {
            TorroLioStatus.RECENT -> { dao.updateStatusByEntry(dictId, entryId, TorroLioStatus.BOTH); true }
            TorroLioStatus.BOTH -> { dao.updateStatusByEntry(dictId, entryId, TorroLioStatus.RECENT); false }
            // A FAVORITE-only row is not in the recent list, so dropping its mark leaves it in
            // neither list, and the row is deleted.
            TorroLioStatus.FAVORITE -> { dao.deleteByEntryId(dictId, entryId); false }
            null -> false
        }
    }

    /**
     * Entries are deleted one call at a time with no transaction, so if one call throws, the
     * earlier deletions stay.
     */
    override suspend fun deleteItems(isOffline: Boolean, dictId: String, entryIds: List<String>) {
        val dao = dao(isOffline) ?: return
        entryIds.forEach { dao.deleteByEntryId(dictId, it) }
    }

    /**
     * With no database, this returns a default TorroLioSignature.
     */
    override suspend fun getSignature(isOffline: Boolean, dictId: String): TorroLioSignature =
        dao(isOffline)?.getSignature(dictId) ?: TorroLioSignature()
}
