/*
 * Runs prefix searches and detail lookups against encrypted SQLCipher dictionary pack files stored
 * under veltaTorDirHelper.dbDir. Each call builds the pack path from dbId, reuses a handle from
 * the shared companion map or opens one with the fixed password, and then queries the dict_data
 * table. search returns autoJson objects with entryId added, and getEntryDetail Base64-decodes and
 * gunzips detailJson into a "result" field. Both methods log exceptions and return what was built
 * so far: an empty array, or an object holding only entryId.
 */
package app.veltator

import android.database.Cursor
import android.text.TextUtils
import android.util.Base64
import logging.AppLog
import app.offline.storage.VeltaTorStorage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import javax.inject.Inject
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VeltaTorDatabase @Inject constructor(
    private val veltaTorDirHelper: VeltaTorStorage
) {
    companion object {
        /**
         * This is the chunk size for reading the gunzipped stream. It changes only how many read
         * calls are made, not the result.
         */
        const val BUFFER_SIZE = 256

        const val TABLE_NAME = "dict_data"
        const val COLUMN_ENTRY_ID = "entryId"
        const val COLUMN_AUTO_JSON = "autoJson"

        const val COLUMN_DETAIL_JSON = "detailJson"
        const val COLUMN_EXPIDX_ENTRY = "expidxEntry"
        const val COLUMN_EXPIDX_SUB_ENTRY = "expidxSubEntry"
        const val COLUMN_EXPIDX_PHONETIC_SYMBOL = "expidxPhoneticSymbol"
        const val COLUMN_IDX_ALIAS_ENTRY_EQUAL = "idxAliasEntryEqual"

        /**
         * Every pack is opened with this same key, so every pack file must be encrypted with it.
         */
        const val password = "<OFFLINE_DICT_DB_PASSWORD>"

        /**
         * One open handle per pack file, shared by every instance (the page's packs and the home search
         * each get their own). It is opened lazily by search or getEntryDetail and kept until closeAll.
         */
        private val databases = ConcurrentHashMap<String, SQLiteDatabase>()
    }

    /**
     * The native library has to be loaded before any SQLiteDatabase call, so it is loaded whenever
     * an instance is built.
     */
    init {
        System.loadLibrary("sqlcipher")
    }

    /**
     * Each handle's map reference is released and the map is cleared. A later search or
     * getEntryDetail reopens the file.
     */
    fun closeAll() {
        databases.forEach {
            it.value.releaseReference()
        }
        databases.clear()
    }

    fun search(dbId: String, queryText: String, count: Int): JSONArray {
        val jsonArray = JSONArray()
        try {
            // getOrPut on ConcurrentHashMap is not atomic, so the lock stops two threads from both
            // opening the same pack. The key is the full path, so the same dbId under a different
            // dbDir gets its own handle.
            val db = synchronized(databases) {
                databases.getOrPut(File(veltaTorDirHelper.dbDir, dbId).path) {
                    openDatabase(dbId)
                }
            }
            val whereClause = "$COLUMN_EXPIDX_ENTRY like ? or $COLUMN_EXPIDX_SUB_ENTRY like ? or $COLUMN_EXPIDX_PHONETIC_SYMBOL like ? or $COLUMN_IDX_ALIAS_ENTRY_EQUAL like ?"
            // Each argument is a prefix pattern. For example, "ab" becomes "ab%", which matches
            // "abc" in any of the four columns. A % or _ typed by the user acts as a wildcard, and
            // an empty queryText matches every non-null value up to count.
            val whereArgs = arrayOf("$queryText%", "$queryText%", "$queryText%", "$queryText%")
            // count is passed as the LIMIT string, so 20 gives at most 20 rows across all four
            // columns.
            val cursor: Cursor = db.query(
                TABLE_NAME,
                arrayOf(COLUMN_ENTRY_ID, COLUMN_AUTO_JSON),
                whereClause,
                whereArgs,
                null,
                null,
                null,
                count.toString()
            )
            while (cursor.moveToNext()) {
                val entryId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ENTRY_ID))
                val autoJson = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AUTO_JSON))
                // A row whose autoJson is not valid JSON is logged and skipped while the other
                // rows are kept. The put overwrites any entryId key already present in autoJson.
                try {
                    val json = JSONObject(autoJson)
                    json.put(COLUMN_ENTRY_ID, entryId)
                    jsonArray.put(json)
                } catch (e: JSONException) {
                    AppLog.d(e.stackTraceToString())
                }
            }
            cursor.close()
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
        return jsonArray
    }

    /**
     * A missing file is created empty instead of failing. The query on the absent table then
     * throws, and the caller gets the empty result.
     */
    private fun openDatabase(dbId: String): SQLiteDatabase {
        val dbFile = File(veltaTorDirHelper.dbDir, dbId)
        return SQLiteDatabase.openOrCreateDatabase(dbFile, password, null, null, null)
    }

    fun getEntryDetail(dbId: String, entryId: String): JSONObject {
        val detailObject = JSONObject()
        try {
            val db = synchronized(databases) {
                databases.getOrPut(File(veltaTorDirHelper.dbDir, dbId).path) {
                    openDatabase(dbId)
                }
            }
            // entryId is put first, so the returned object carries it even when the lookup finds
            // nothing.
            detailObject.put(COLUMN_ENTRY_ID, entryId)
            val whereClause = "$COLUMN_ENTRY_ID = ?"
            val whereArgs = arrayOf(entryId)
            val cursor: Cursor = db.query(
                TABLE_NAME,
                arrayOf(COLUMN_DETAIL_JSON),
                whereClause,
                whereArgs,
                null,
                null,
                null
            )

            try {
                // Only the first matching row is read.
                if (cursor.moveToNext()) {
                    val columnValue = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DETAIL_JSON))
                    if (!TextUtils.isEmpty(columnValue)) {
                        val decodedBytes = Base64.decode(columnValue, Base64.DEFAULT)
                        val decompressedData = decompress(decodedBytes)
                        // If the decoded data is empty, the "result" key is left out.
                        if (!TextUtils.isEmpty(decompressedData)) {
                            val subObject = JSONObject(decompressedData)
                            detailObject.put("result", subObject)
                        }
                    }
                }
            } finally {
                cursor.close()
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
        return detailObject
    }

    /**
     * The loop reads until read returns -1. On an IOException, such as non-gzip or truncated
     * input, the bytes decoded so far are returned, and JSON parsing of that partial text then
     * fails in getEntryDetail's outer catch.
     */
    private fun decompress(compressedData: ByteArray): String {
        val outputStream = ByteArrayOutputStream()
        val inputStream: InputStream = ByteArrayInputStream(compressedData)
        try {
            val gzipInputStream = GZIPInputStream(inputStream)
            val buffer = ByteArray(BUFFER_SIZE)
            var bytesRead: Int
            while ((gzipInputStream.read(buffer).also { bytesRead = it }) >= 0) {
                outputStream.write(buffer, 0, bytesRead)
            }
        } catch (e: IOException) {
            AppLog.d(e.stackTraceToString())
        }
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
        return outputStream.toString()
    }
}
