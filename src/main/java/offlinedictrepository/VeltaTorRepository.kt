/*
 * Every file method names a pack by a type and fileId pair, except download, which takes a dictId
 * and an optional size and may return no body. Offline mode is set per dictId by a suspending call
 * and read back as a Flow.
 */
package offlinedictrepository

import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/** Offline dictionary packs: download, installed versions, lookups and the offline-mode switch. */
interface VeltaTorRepository {
    suspend fun download(dictId: String, fileSize: Long?): ResponseBody?

    fun getFilePath(type: String, fileId: String): String

    fun updateFile(type: String, fileId: String, version: String)

    fun deleteFile(type: String, fileId: String)

    suspend fun loadData(type: String, fileId: String, position: Int): JSONArray

    suspend fun getInfo(type: String, fileId: String): JSONObject?

    fun isOfflineModeEnabled(dictId: String): Flow<Boolean>

    suspend fun setOfflineModeEnabled(dictId: String, enable: Boolean)

    fun close()
}
