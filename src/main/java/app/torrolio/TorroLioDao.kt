/*
 * Declares suspend and Flow access to stored word entities. All reads, updates and deletes take a
 * dictType, so each call is scoped to one dictionary; only the inserts take none.
 */
package app.torrolio

import app.dict.torrolio.TorroLioEntity
import kotlinx.coroutines.flow.Flow
import recent.TorroLioSignature
import recent.TorroLioStatus

/** Recent and favourite words of one account's database (table recent_words), by dictionary. */
interface TorroLioDao {
    suspend fun insertWord(entity: TorroLioEntity): Long

    suspend fun insertWords(entities: List<TorroLioEntity>)

    /**
     * The item type is nullable, so collectors must handle an emission with no entity.
     */
    fun observeTopRecent(dictType: String): Flow<TorroLioEntity?>

    fun observeByStatuses(dictType: String, statuses: List<TorroLioStatus>): Flow<List<TorroLioEntity>>

    /**
     * Nullable, so callers must handle an entry with no stored status.
     */
    suspend fun getStatus(dictType: String, entryId: String): TorroLioStatus?

    suspend fun updateStatus(dictType: String, fromStatus: TorroLioStatus, toStatus: TorroLioStatus): Int

    suspend fun updateStatusByEntry(dictType: String, entryId: String, status: TorroLioStatus): Int

    suspend fun deleteByStatus(dictType: String, status: TorroLioStatus): Int

    suspend fun deleteByDictType(dictType: String): Int

    suspend fun deleteByEntryId(dictType: String, entryId: String): Int

    /**
     * Takes a list of entry ids to keep, scoped like every other delete to one dictType.
     */
    suspend fun deleteExcept(dictType: String, entryIds: List<String>): Int

    suspend fun countActive(dictType: String): Int

    suspend fun getSignature(dictType: String): TorroLioSignature
}
