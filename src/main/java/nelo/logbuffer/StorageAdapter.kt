/*
 * Stores log events and a few settings through a content provider whose URIs are built from the
 * app's package name, so code in any process of the app reaches the same store. Before each
 * insert, the add methods compare the database file size plus the new records against a cache
 * limit. They then delete the oldest events in batches that double or halve according to how much
 * each pass freed. Each event's JSON is stored Base64-encoded with its hash, which getEventsData
 * checks while joining the oldest rows into one upload array. It returns the last row id so
 * deleteEventsBeforeId can remove those rows afterwards.
 */
package nelo.logbuffer

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import anr.SuspiciousAnrInfo
import app.crashreport.ConfigLimits
import app.device.AppInfoUtils
import app.device.JsonFormatter
import app.device.LogConfig
import app.device.StringUtils
import app.logger.AppLogger
import nelo.log.LogRecord
import nelo.log.LogRecordFactory
import app.logging.NeloLogger
import java.io.File

/**
 * The object keeps the Context taken from AppLogger for the life of the process, which this lint
 * suppression covers.
 */
@SuppressLint("StaticFieldLeak")
internal object StorageAdapter {
    /**
     * Cleanup batches start at one row and double up to 32 rows, so five doublings (1, 2, 4, 8,
     * 16, 32) reach the cap.
     */
    const val MIN_CLEANUP_BATCH = 1
    const val MAX_CLEANUP_BATCH = 32
    /**
     * A pass that frees less than one twentieth of the outstanding bytes grows the batch. For
     * example, 10000 bytes needed and 9800 still needed afterwards means 200 were freed, and 200 ×
     * 20 = 4000 < 10000.
     */
    const val GROW_RATIO = 20
    const val SHRINK_RATIO = 4
    /**
     * Used both as the multiplier when the batch grows and as the divisor when it shrinks.
     */
    const val BATCH_FACTOR = 2

    /**
     * Cache limit read from the provider by a non-main process. -1 means not loaded yet;
     * getCacheSizeLimit fills it once and then keeps returning it.
     */
    var cachedCacheSize = -1L
    private var initialized = false

    private lateinit var mEventsUri: Uri
    private lateinit var mCacheSizeUri: Uri
    private lateinit var mInstallIdUri: Uri
    private lateinit var mProjectVersionUri: Uri
    private lateinit var mSuspiciousAnrUri: Uri
    lateinit var contentResolver: ContentResolver
    private lateinit var mContext: Context
    /**
     * Path of the "nelologdata" database; its length on disk stands for the space the stored
     * events use.
     */
    private lateinit var mDatabaseFile: File
    /**
     * Runs on first access to the object, so AppLogger.instance.context must already be usable at
     * that point.
     */
    init {
        init()
    }

    /* Desc: Determine how many bytes must be freed to store the given batch of log records */
    @SuppressLint("UsableSpace")
    fun estimateRequiredSpace(logList: List<LogRecord>): Long {
        // Multiplies nothing: it adds the new records' approximate length to the current file
        // length and subtracts the limit. For example, 3000 + 16,776,000 − 16,777,216 = 1,784, so
        // a positive result means pruning is needed and zero or less means the batch fits. With no
        // database file yet, there is nothing to prune, so 0 is returned.
        if (mDatabaseFile.exists()) {
            val requiredSpace = logList.sumOf { it.lengthApproximate }
            return requiredSpace  +
                    mDatabaseFile.length() -
                    getCacheSizeLimit()
        }
        return 0
    }

    /**
     * Single-record form of the estimate. With no argument, an empty event is measured, which
     * mostly tells whether the file is already over the limit.
     */
    @SuppressLint("UsableSpace")
    fun estimateRequiredSpace(log: LogRecord = LogRecordFactory.instance.createEmptyEvent()): Long {
        if (mDatabaseFile.exists()) {
            val requiredSpace = log.lengthApproximate
            return requiredSpace  +
                    mDatabaseFile.length() -
                    getCacheSizeLimit()
        }
        return 0
    }

    /**
     * The last row of the provider's install_id result wins. An empty string comes back when there
     * is no row or the query throws.
     */
    val installId: String
        get() {
            var installId = ""
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(mInstallIdUri, null, null, null, null)
                if (cursor != null && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        installId = cursor.getString(0)
                    }
                }
            } catch (e: Exception) {
                NeloLogger.logError(LogConfig.logger(), "getInstallId error", e)
            } finally {
                cursor?.close()
            }
            return installId
        }

    /**
     * Decodes the Base64-stored map from process name to ANR info, taken from the last row. The
     * result is null when nothing is stored or decoding throws, since the exception is logged and
     * swallowed.
     */
    fun getSuspiciousAnr(): MutableMap<String, SuspiciousAnrInfo?>? {
        var storedAnrMap: MutableMap<String, SuspiciousAnrInfo?>? = null
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(mSuspiciousAnrUri, null, null, null, null)
            if (cursor != null && cursor.count > 0) {
                var anrData: String?
                while (cursor.moveToNext()) {
                    anrData = cursor.getString(0)
                    storedAnrMap = StringUtils.base64ToObject(anrData) as MutableMap<String, SuspiciousAnrInfo?>?
                }
            }
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "loadSuspiciousAnr error", e)
        } finally {
            cursor?.close()
        }
        return storedAnrMap
    }

    /**
     * Reads the cache size that saveCacheSize stored. It is -1 when absent or on error, which
     * getCacheSizeLimit treats as unknown.
     */
    val cacheSize: Long
        get() {
            var time = -1L
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(mCacheSizeUri, null, null, null, null)
                if (cursor != null && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        time = cursor.getLong(0)
                    }
                }
            } catch (e: Exception) {
                NeloLogger.logError(LogConfig.logger(), "getCacheSize error", e)
            } finally {
                cursor?.close()
            }
            return time
        }

    /**
     * Inserts a batch after pruning. It returns the total number of event rows afterwards across
     * every url and type, -2 when pruning could not free any row, or -1 when anything throws. The
     * object lock keeps pruning and inserting from interleaving with other synchronized calls.
     */
    @Synchronized
    fun addLogList(logList: List<LogRecord>): Int {
        var returnValue = -1
        var cursor: Cursor? = null
        try {
            // The estimate is redone after every deletion because only the real file length shows
            // what a batch freed.
            var requiredSpaceTotal = estimateRequiredSpace(logList)

            var batchSize = MIN_CLEANUP_BATCH
            while (requiredSpaceTotal > 0) {
                // Prune some old events
                NeloLogger.logError(
                    LogConfig.logger(),
                    "Not enough space will delete some old events to free $requiredSpaceTotal bytes"
                )
                returnValue = deleteEventsByNum(batchSize)
                NeloLogger.logDebug(LogConfig.logger(), "cleanupEvents result: $returnValue")
                // Zero rows deleted (nothing to remove) or -1 (query or delete failed) means space
                // cannot be freed, so the records are dropped instead of looping forever.
                if (returnValue <= 0) {
                    NeloLogger.logError(LogConfig.logger(), "Delete old events failed")

                    return -2
                }

                val nextRequiredSpace = estimateRequiredSpace(logList)
                // Neither branch runs once nextRequiredSpace is 0 or less, since the loop is about
                // to end. The shrink test halves the batch when a pass freed over a quarter of
                // what was needed: 10000 needed and 6000 left means 4000 freed, and 4000 × 4 =
                // 16000 > 10000.
                if (batchSize < MAX_CLEANUP_BATCH
                    && nextRequiredSpace > 0
                    && (requiredSpaceTotal - nextRequiredSpace) * GROW_RATIO < requiredSpaceTotal
                ) {
                    // Insufficent space released, make the cleanup batch bigger
                    batchSize *= BATCH_FACTOR
                } else if (batchSize > MIN_CLEANUP_BATCH
                    && nextRequiredSpace > 0
                    && (requiredSpaceTotal - nextRequiredSpace) * 4 > requiredSpaceTotal
                ) {
                    // Enough space released, make the cleanup batch smaller
                    batchSize /= BATCH_FACTOR
                }
                requiredSpaceTotal = nextRequiredSpace
            }

            // Preallocated so bulkInsert gets a plain array; every slot is replaced in the loop
            // below.
            val jsonDataList = Array(logList.size) { ContentValues() }

            for ((index, log) in logList.withIndex()) {
                val jsonObject = log.jsonObject
                val initialContentValues = ContentValues()
                val out = jsonObject.toString()
                NeloLogger.logDebug(
                    LogConfig.logger(),
                    "addJSONList: Log(projectUrl='${log.projectUrl}', logType=${log.logType}, time=${log.time}, attributes=${
                        JsonFormatter.formatJson(
                            out
                        )
                    })"
                )

                // The JSON is followed by a tab and its String.hashCode. getEventsData recomputes
                // that hash and skips rows whose content no longer matches it.
                val cont = "$out\t${out.hashCode()}"
                initialContentValues.put(
                    "data",
                    Base64Codec.encodeBase64String(cont)
                )
                initialContentValues.put("upload_mark", 0)
                initialContentValues.put("created_at", log.time)
                initialContentValues.put("url", log.projectUrl)
                initialContentValues.put("log_type", log.logType.value)
                jsonDataList[index] = initialContentValues
            }

            // The row count bulkInsert returns is not used; the query below reports the table size
            // instead.
            contentResolver.bulkInsert(mEventsUri, jsonDataList)

            // Counts all rows with no filter, so the result includes other urls and log types.
            cursor = contentResolver.query(mEventsUri, arrayOf("_id"), null, null, null)
            if (cursor != null) {
                returnValue = cursor.count
            }
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "addJSONList error", e)
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
                NeloLogger.logError(LogConfig.logger(), "addJSONList close error", e)
            }
        }

        return returnValue
    }

    /**
     * Single-record twin of addLogList, with the same pruning loop, storage format and return
     * codes. It catches Throwable, so errors as well as exceptions end in -1.
     */
    @Synchronized
    fun addLog(log: LogRecord): Int {
        val jsonObject = log.jsonObject
        val url = log.projectUrl
        var returnValue = -1
        var cursor: Cursor? = null
        try {

            var requiredSpaceTotal = estimateRequiredSpace(log)

            var batchSize = MIN_CLEANUP_BATCH
            while (requiredSpaceTotal > 0) {
                // Prune some old events
                NeloLogger.logError(LogConfig.logger(), "Not enough space will delete some old events to free $requiredSpaceTotal bytes")

                returnValue = deleteEventsByNum(batchSize)
                NeloLogger.logDebug(LogConfig.logger(), "cleanupEvents result: $returnValue")
                if (returnValue <= 0) {
                    NeloLogger.logError(LogConfig.logger(), "Delete old events failed")
                    return -2
                }
                val nextRequiredSpace = estimateRequiredSpace(log)
                if (batchSize < MAX_CLEANUP_BATCH
                    && nextRequiredSpace > 0
                    && (requiredSpaceTotal - nextRequiredSpace) * GROW_RATIO < requiredSpaceTotal
                ) {
                    // Insufficent space released, make the cleanup batch bigger
                    batchSize *= BATCH_FACTOR
                } else if ( batchSize > MIN_CLEANUP_BATCH
                    && nextRequiredSpace > 0
                    && (requiredSpaceTotal - nextRequiredSpace) * 4 > requiredSpaceTotal) {
                    // Enough space released, make the cleanup batch smaller
                    batchSize /= BATCH_FACTOR
                }
                requiredSpaceTotal = nextRequiredSpace
            }
            val initialContentValues = ContentValues()

            val out = jsonObject.toString()
            // The debug line is only built when debug logging is on, because formatting the JSON
            // would otherwise cost time on every insert.
            if (LogConfig.logger().isDebugEnabled) {
                NeloLogger.logDebug(
                    LogConfig.logger(),
                    "addJSON: Log(projectUrl='${log.projectUrl}', logType=${log.logType}, time=${log.time}, attributes=${JsonFormatter.formatJson(out)})"
                )
            }

            val cont = "$out\t${out.hashCode()}"
            initialContentValues.put("data", Base64Codec.encodeBase64String(cont))
            initialContentValues.put("upload_mark", 0)
            initialContentValues.put("created_at", log.time)
            initialContentValues.put("url", url)
            initialContentValues.put("log_type", log.logType.value)
            contentResolver.insert(mEventsUri, initialContentValues)
            cursor = contentResolver.query(mEventsUri, arrayOf("_id"), null, null, null)
            if (cursor != null) {
                returnValue = cursor.count
            }
        } catch (e: Throwable) {
            NeloLogger.logError(LogConfig.logger(), "addJSON error", e)
        } finally {
            cursor?.close()
        }
        return returnValue
    }

    ///////////////////////////////////////////////////////
    /* Database manipulation */
    ///////////////////////////////////////////////////////
    @Synchronized
    fun deleteEventsBeforeId(
        maxId: String?,
        projectUrl: String? = null,
        logType: Int? = null
    ): Int {
        // Deletes events with _id up to maxId, narrowed by url and, only when a url is given, by
        // log_type. It returns how many rows remain in that same scope, or -1 on error; logType is
        // ignored when projectUrl is null.
        var cursor: Cursor? = null
        var returnValue = -1
        try {
            if (projectUrl == null) {
                contentResolver.delete(mEventsUri, "_id <= ?", arrayOf(maxId))
                // With no url, the remaining count covers the whole table.
                cursor = contentResolver.query(mEventsUri, arrayOf("_id"), null, null, null)
            } else {
                var selection = "_id <= ? and url = ?"
                var args = arrayOf(maxId, projectUrl)
                var tab = "url = ?"
                var values = arrayOf(projectUrl)
                if (logType != null) {
                    selection = "_id <= ? and url = ? and log_type = ?"
                    args = arrayOf(maxId, projectUrl, logType.toString())
                    tab = "url = ? and log_type = ?"
                    values = arrayOf(projectUrl, logType.toString())
                }

                contentResolver.delete(mEventsUri, selection, args)
                // The count uses the same url and type filter as the delete, without the id bound.
                cursor = contentResolver.query(mEventsUri, arrayOf("_id"), tab, values, null)
            }
            if (cursor != null) {
                returnValue = cursor.count
            }
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "cleanupEventsBeforeId error", e)
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
                NeloLogger.logError(LogConfig.logger(), "cleanupEventsBeforeId close error", e)
            }
        }

        return returnValue
    }

    /**
     * Only this wrapper holds the object lock; a direct call to deleteEventsBeforeTime does not.
     */
    @Synchronized
    /** deleteEventsBeforeTime under the name the sender uses. */
    fun deleteEventsOlderThan(logType: Int, createTime: Long) = deleteEventsBeforeTime(logType, createTime)

    /**
     * Removes events of one log type created at or before createTime, inclusive. Errors are only
     * logged, and no count of removed rows is returned.
     */
    fun deleteEventsBeforeTime(logType: Int, createTime: Long) {
        try {
            contentResolver.delete(mEventsUri, "log_type = ? and created_at <= ?", arrayOf(
                                logType.toString(),
                                createTime.toString()
                            ))

        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "cleanupEventsBeforeTime error, logType = $logType, createTime = $createTime", e)
        }
    }

    /**
     * Deletes up to num of the oldest events by id. It returns the provider's deleted count, 0
     * when the query gives no cursor, or -1 on error.
     */
    @Synchronized
    fun deleteEventsByNum(num: Int): Int {
        var cursor: Cursor? = null
        try {
            // LIMIT is carried on the sort-order argument because query has no separate limit
            // parameter.
            cursor = contentResolver.query(mEventsUri, arrayOf("_id"), null, null, "_id ASC LIMIT $num")
            if (cursor == null) {
                NeloLogger.logError(LogConfig.logger(), "No event to release")
                return 0
            }
            val eventIds = ArrayList<String>(num)
            val placeholder = StringBuilder(num * 2)
            while (cursor.moveToNext()) {
                eventIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("_id")).toString())
                placeholder.append("?")
                // A comma follows every placeholder but the last, so three rows give "?,?,?".
                if (!cursor.isLast) {
                    placeholder.append(",")
                }
            }
            val whereClause = "_id IN ($placeholder)"
            // The ids are bound as arguments instead of being written into the clause.
            return contentResolver.delete(mEventsUri, whereClause, eventIds.toTypedArray())
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "cleanupEventsByNum error", e)
        } finally {
            cursor?.close()
        }
        return -1
    }

    ///////////////////////////////////////////////////////
    /* Database operations */
    ///////////////////////////////////////////////////////
    fun saveCacheSize(size: Long) {
        // Stores the limit where other processes read it through cacheSize; failures are only
        // logged.
        try {
            val contentValues = ContentValues()
            contentValues.put("events_cache_size", size)
            contentResolver.insert(mCacheSizeUri, contentValues)
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "commitCacheSize error", e)
        }
    }

    fun saveInstallId(installId: String) {
        // Read back by the installId getter, where the last row wins.
        try {
            val contentValues = ContentValues()
            contentValues.put("install_id", installId)
            contentResolver.insert(mInstallIdUri, contentValues)
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "commitInstallId error", e)
        }
    }

    fun saveProjectVersion(version: String, project: String) {
        // The version is saved together with its project token, which getProjectVersion hands to
        // the provider when looking it up.
        try {
            val contentValues = ContentValues()
            contentValues.put("project_version", version)
            contentValues.put("project_token", project)
            contentResolver.insert(mProjectVersionUri, contentValues)
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "commitProjectVersion error", e)
        }
    }

    /**
     * Read-modify-write: the whole stored map is loaded, this process's entry is replaced, and the
     * full map is written back, so entries for other processes are kept. A null processName is
     * stored under the key "null", and a null anrInfo stays as a null value instead of removing
     * the key.
     */
    fun saveSuspiciousAnr(anrInfo: SuspiciousAnrInfo?, processName: String? = AppInfoUtils.getCurrentProcessName(mContext) ) {
        try {
            val storedAnrMap: MutableMap<String, SuspiciousAnrInfo?> = getSuspiciousAnr() ?: HashMap()
            storedAnrMap[processName.toString()] = anrInfo
            val encodedStoredAnr = StringUtils.objectToBase64(storedAnrMap)
            val contentValues = ContentValues()
            contentValues.put("suspicious_anr", encodedStoredAnr)
            contentResolver.insert(mSuspiciousAnrUri, contentValues)
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "commitSuspiciousAnr error", e)
        }
    }

    /**
     * Removes every event for every url and type.
     */
    @Synchronized
    fun deleteAllEvents() {
        try {
            contentResolver.delete(mEventsUri, null, null)
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "deleteAllEvents error", e)
        }
    }

    /**
     * Builds one upload body from up to limit of the oldest events, optionally for one url and log
     * type. It returns [id of the last row read, JSON array text], or null when no row set the id
     * or the query failed.
     */
    @Synchronized
    fun getEventsData(
        limit: Int,
        projectUrl: String? = null,
        logType: Int? = null,
        maxSize: Long = 524288L
    ): Array<String?>? {
        var cursor: Cursor? = null
        var dataListString: String? = null
        var uploadEvtString: String? = null
        try {

            cursor = if (projectUrl != null) {
                // Specify criteria for pulling out only events from a specific export URL
                var tab = "url=?"
                var values = arrayOf(projectUrl)
                if (logType != null) {
                    tab = "url=? and log_type=?"
                    values = arrayOf(projectUrl, logType.toString())
                }

                contentResolver.query(
                                    mEventsUri,
                                    null,
                                    tab,
                                    values,
                                    "_id ASC LIMIT $limit"
                                )
            } else {
                // Pull out events from any URL
                contentResolver.query(
                                    mEventsUri,
                                    null,
                                    null,
                                    null,
                                    "_id ASC LIMIT $limit"
                                )
            }
            if (cursor != null) {
                // Iterate through the rows of our result set to construct our JSON request
                val dataStr = cursor
                val res = StringBuilder()
                // The separator after each object is ",", switched to "]" for the final row or
                // when the size cap is reached.
                var outer = ","
                var includeLimit = true
                res.append("[")

                // A continue below returns here, so skipped rows still advance the cursor.
                while (dataStr!!.moveToNext() && includeLimit) {
                    // The last row's id is taken before its data is checked, so even a skipped
                    // final row sets the returned id.
                    if (dataStr.isLast) {
                        outer = "]"
                        uploadEvtString = dataStr.getString(
                            dataStr.getColumnIndexOrThrow("_id")
                        )
                    }
                    try {
                        var data = Base64Codec.decodeBase64String(dataStr.getString(dataStr.getColumnIndexOrThrow("data")))
                        if (!TextUtils.isEmpty(data)) {
                            val tabIndex = data.indexOf("\t")
                            if (tabIndex > -1) {
                                // The hash is the text after the first tab and the JSON is
                                // everything before it. Rows with no tab are used without a check.
                                val hash = Regex("\t").replaceFirst(data.substring(tabIndex), "")
                                data = data.substring(0, tabIndex)
                                // Skip rows whose stored hash does not match their content
                                if (TextUtils.isEmpty(data) || TextUtils.isEmpty(hash)
                                    || hash != data.hashCode().toString()
                                ) {
                                    continue
                                }
                            }
                            // Size is counted in characters. The record that crosses maxSize is
                            // still appended before the loop stops, so the text can exceed maxSize
                            // by one record. For example, with a cap of 524288 and 524000
                            // characters already built, a 400-character record is appended and
                            // becomes the last.
                            if (res.length + data.length > maxSize) {
                                outer = "]"
                                uploadEvtString = dataStr.getString(
                                    dataStr.getColumnIndexOrThrow("_id")
                                )
                                includeLimit = false
                            }
                            // Drop the closing brace to append the send time before closing the object
                            res.append(data, 0, data.length - 1)
                            res.append(",\"sendTime\":")
                            // Each object's sendTime is the clock reading at the moment that
                            // object is appended.
                            res.append(System.currentTimeMillis())
                            res.append("}")
                            res.append(outer)
                        }
                    } catch (e: Exception) {
                        NeloLogger.logError(LogConfig.logger(), "generateDataString error", e)
                    }
                }
                // These repairs cover a skipped final row, which leaves a trailing comma and no
                // closing bracket. When no row is usable, the text becomes "[]".
                if (res.endsWith(",")) res.setLength(res.length - 1)
                if (!res.endsWith("]")) res.append("]")
                dataListString = res.toString()
            }
        } catch (e: Exception) {
            // Any failure discards the result by clearing the id, so the caller gets null and can
            // try again later.
            NeloLogger.logDebug(LogConfig.logger(), "Could not pull records for Nelo Data out of database. Waiting to send.", e)
            // If we failed to pull the records for any reason, return nothing
            uploadEvtString = null
        } finally {
            cursor?.close()
        }

        return uploadEvtString?.let { arrayOf(it, dataListString) }
    }

    /**
     * Counts events in the whole table or for one url. projectId is matched against log_type and
     * is only used together with a url. The result is -1 on error, including a null cursor.
     */
    @Synchronized
    fun getEventCount(projectUrl: String? = null, projectId: Int? = null): Int {
        var cursor: Cursor? = null
        try {
            cursor = if (projectUrl == null) {
                contentResolver.query(mEventsUri, arrayOf("_id"), null, null, null)
            } else {
                var values = arrayOf(projectUrl)
                var tab = "url=?"

                if (projectId != null) {
                    tab = "url=? and log_type=?"
                    values = arrayOf(projectUrl, projectId.toString())
                }
                contentResolver.query(
                    mEventsUri,
                    arrayOf("_id"),
                    tab,
                    values,
                    null
                )
            }
            return cursor!!.count
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "getCount error", e)
        } finally {
            cursor?.close()
        }
        return -1
    }

    /**
     * Order of lookup: the cached provider value first; then the live ConfigLimits value in the
     * main process, which is never cached, so changes apply at once; then the stored provider
     * value in other processes; then 16 MiB (16,777,216 bytes) when none is stored.
     */
    fun getCacheSizeLimit(): Long {
        when {
            cachedCacheSize != -1L -> {
                return cachedCacheSize
            }
            AppInfoUtils.isMainProcess(mContext) -> {
                return ConfigLimits.instance.maxCacheBytes
            }
            else -> {
                // For getting it from another process by content provider
                val success = cacheSize
                if (success != -1L) {
                    cachedCacheSize = success
                    return cachedCacheSize
                }
            }
        }

        // Default to 16 MB
        return (1024 * 1024 * 16).toLong()
    }

    fun getProjectVersion(project: String): String {
        // Returned unchanged when no row exists or the query throws; otherwise the last row wins.
        var projectVersion = "NoSavedVersion"
        var cursor: Cursor? = null
        try {
            // The project token itself is passed as the selection with no arguments, so how it
            // matches is up to the provider.
            cursor = contentResolver.query(mProjectVersionUri, null, project, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    projectVersion = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "getProjectVersion error", e)
        } finally {
            cursor?.close()
        }
        return projectVersion
    }

    /**
     * Lists each distinct url, ordered by the earliest created_at of its events. It can be limited
     * to urls that have events of one log type, with projectId matched against log_type.
     */
    @Synchronized
    fun getUrls(projectId: Int? = null): List<String> {
        val urlList: MutableList<String> = ArrayList()
        val columns: Array<String> = arrayOf ("distinct url")
        var src: Cursor? = null
        try {
            val order = "MIN(created_at) ASC"
            // GROUP BY is carried on the selection because query has no group parameter. Grouping
            // lets the MIN(created_at) sort rank each url by its oldest event.
            var whereAny = "url IS NOT NULL GROUP BY url"
            var values: Array<String>? = null
            if (projectId != null) {
                values = arrayOf(projectId.toString())
                whereAny = "log_type = ? and url IS NOT NULL GROUP BY url"
            }
            src = contentResolver.query(mEventsUri, columns,
                whereAny, values, order)


             // A row that cannot be read is logged and skipped, and the remaining rows are still
             // collected.
             if (src != null) while (src.moveToNext()) {
                 try {
                     val url = src.getString(src.getColumnIndexOrThrow("url"))
                     urlList.add(url)
                 } catch (e: Exception) {
                     NeloLogger.logError(LogConfig.logger(), "generateDataString error", e)
                 }
             }
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "getURLs error", e)
        } finally {
            src?.close()
        }
        return urlList
    }

    ///////////////////////////////////////////////////////
    /* Initialization */
    ///////////////////////////////////////////////////////
    @Synchronized
    fun init() {
        // The guard means that the object's init block and any explicit call build the state only
        // once.
        try {
            if (initialized) {
                NeloLogger.logError(LogConfig.logger(), "StorageAdapter already initialized")
                return
            }

            mContext = AppLogger.instance.context

            val packageName = mContext.applicationContext.packageName

            contentResolver = mContext.contentResolver
            mDatabaseFile = mContext.getDatabasePath("nelologdata")

            // Every URI uses the authority "<package>.NeloDataContentProvider" and differs only in
            // its path segment.
            mEventsUri = Uri.parse("content://" + packageName + ".NeloDataContentProvider/" + "events")
            mCacheSizeUri = Uri.parse("content://" + packageName + ".NeloDataContentProvider/" + "events_cache_size")
            mInstallIdUri = Uri.parse("content://" + packageName + ".NeloDataContentProvider/" + "install_id")
            mProjectVersionUri = Uri.parse("content://" + packageName + ".NeloDataContentProvider/" + "project_version")
            mSuspiciousAnrUri = Uri.parse("content://" + packageName + ".NeloDataContentProvider/" + "suspicious_anr")
            // Set last, so an exception above leaves the flag false and a later call tries again.
            initialized = true
        } catch (e: Exception) {
            NeloLogger.logError(LogConfig.logger(), "StorageAdapter init error", e)
        }
    }
}
