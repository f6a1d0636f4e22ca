package torrolio

import kotlinx.coroutines.flow.Flow
import recent.TorroLio
import recent.TorroLioConfig
import recent.TorroLioSignature

/**
 * Recent and favourite words of the signed-in account, online or offline, by dictionary, and the
 * drawer's settings of each dictionary. Members carry the names the recent-word use cases call.
 */
interface TorroLioRepository {
    /** Favourite words (FAVORITE and BOTH), newest first. */
    fun observeItems(isOffline: Boolean, dictId: String): Flow<List<TorroLio>>

    /** Recent words (RECENT and BOTH), newest first. */
    fun observeItemsCached(isOffline: Boolean, dictId: String): Flow<List<TorroLio>>

    /** The latest recent word, or null. */
    fun observeItem(isOffline: Boolean, dictId: String): Flow<TorroLio?>

    fun observeConfig(dictId: String): Flow<TorroLioConfig>

    suspend fun setConfig(dictId: String, config: TorroLioConfig)

    /** Saves one word the page sends (JSON); answers the row id. */
    suspend fun insertItem(isOffline: Boolean, dictId: String, torroLioJson: String): Long

    /** Replaces the dictionary's words with the list the page sends (JSON array). */
    suspend fun populate(isOffline: Boolean, dictId: String, recentWordsJson: String)

    /** Marks or unmarks a word as favourite; answers whether it is a favourite now. */
    suspend fun updateFavoriteStatus(isOffline: Boolean, dictId: String, entryId: String): Boolean

    suspend fun deleteItems(isOffline: Boolean, dictId: String, entryIds: List<String>)

    /** Count, highest sort mark and status sum of the dictionary's words, to compare with the page's. */
    suspend fun getSignature(isOffline: Boolean, dictId: String): TorroLioSignature
}
