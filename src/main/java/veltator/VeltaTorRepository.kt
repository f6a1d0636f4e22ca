package veltator

import app.veltator.VeltaTorDatabase
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref
import com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import service.OfflineDictService
import offlinedictrepository.VeltaTorRepository as OfflineDictRepository

/**
 * Offline dictionary packs: the pack download, the installed version of each pack (by type and
 * id), lookups in the pack databases and the per-dictionary offline-mode switch.
 */
@Singleton
class VeltaTorRepository @Inject constructor(
    private val service: OfflineDictService,
    private val database: VeltaTorDatabase,
    private val versions: VeltaTorSharedPref,
    private val store: VeltaTorStore,
) : OfflineDictRepository {

    /** [dictId] is the download address of the pack; [fileSize] resumes after that many bytes. */
    override suspend fun download(dictId: String, fileSize: Long?): ResponseBody? =
        service.download(dictId, fileSize?.let { "bytes=$it-" })

    override fun getFilePath(type: String, fileId: String): String = versions.getVersion(type, fileId)

    /** A pack installed anew or deleted: the open database handles go with the old file (the next lookup reopens it). */
    override fun updateFile(type: String, fileId: String, version: String) = versions.saveVersion(type, fileId, version).also { database.closeAll() }

    override fun deleteFile(type: String, fileId: String) = versions.remove(type, fileId).also { database.closeAll() }

    /** Autocomplete: up to [position] entries of database [type] starting with [fileId]. */
    override suspend fun loadData(type: String, fileId: String, position: Int): JSONArray =
        database.search(type, fileId, position)

    /** The entry [fileId] of database [type]. */
    override suspend fun getInfo(type: String, fileId: String): JSONObject? = database.getEntryDetail(type, fileId)

    override fun isOfflineModeEnabled(dictId: String): Flow<Boolean> = store.isOfflineModeEnabled(dictId)

    override suspend fun setOfflineModeEnabled(dictId: String, enable: Boolean) = store.setOfflineModeEnabled(dictId, enable)

    override fun close() = database.closeAll()
}
