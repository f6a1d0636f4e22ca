/*
 * Keeps ad call responses as JSON files under the app cache directory, in one subdirectory per ad
 * unit, and hands each stored response out once. Writes go through cacheAdResponse, which checks
 * that the response can be cached, allows at most five unexpired files per unit, and encodes the
 * cache time and expiry in each file name. A load picks the oldest unexpired file, deletes it and
 * posts the parsed response to a callback. Each ad unit has its own ReentrantReadWriteLock, held
 * in a shared map. Disk work runs on DeferredTasks background tasks, and callbacks are posted
 * through DeferredTasks.async.
 */
package com.naver.gfpsdk

import android.content.Context
import app.ads.core.Assertions
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import ads.loader.AdException
import ads.loader.AdLoader
import ads.loader.NativeAdType
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * A manager that manages a disk cache.
 *
 * A key characteristic is that it only manages unused caches,
 * meaning it deletes the saved file immediately after loading it.
 *
 * This function does not block operations for other ad units,
 * but requests for the same ad unit (adUnitId) are handled sequentially to prevent race conditions.
 */
internal object AdCacheManager {

    private val TAG: String = AdCacheManager::class.java.simpleName

    const val CACHE_DIR_NAME = "gfp_ad_cache"
    private const val FILE_PREFIX = "ad"
    private const val FILE_EXTENSION = ".json"

    private const val MAX_CACHE_FILES = 5
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. An entry this old counts as expired even if the
     * expiry in its file name is still in the future.
     */
    private const val MAX_AGE_MILLIS = 7 * 24 * 60 * 60 * 1000L

    /**
     * Filled lazily by getLock, keyed by the ad unit id, which is also the name of the unit's
     * cache subdirectory. clearAllDiskCacheNow empties it, and getLock creates a fresh lock on the
     * next use.
     */
    private val adUnitLocks = ConcurrentHashMap<String, ReentrantReadWriteLock>()

    @JvmStatic
    fun scheduleClearAllDiskCache(context: Context) {
        DeferredTasks.asyncOnBackground {
            clearAllDiskCacheNow(context)
        }
    }

    /**
     * Walks every unit subdirectory and uses the directory name as the lock key, so each unit is
     * wiped under the same lock its readers and writers use.
     */
    private fun clearAllDiskCacheNow(context: Context) {
        try {
            val baseCacheDir = File(context.cacheDir, CACHE_DIR_NAME)
            if (baseCacheDir.exists()) {

                baseCacheDir.listFiles()?.toList()?.forEach { unitDir ->
                    val adUnitId = unitDir.name
                    // A ReentrantReadWriteLock cannot upgrade a read hold to a write hold; a
                    // thread that still held read locks would block forever in writeLock.lock().
                    // When the thread already owns the write lock, the count is 0 because
                    // reentrant write acquisition succeeds anyway.
                    val lock = getLock(adUnitId)
                    val readLock = lock.readLock()

                    // 현재 스레드가 쥐고 있는 읽기 락 횟수 저장 및 해제
                    val readHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
                    repeat(readHoldCount) { readLock.unlock() }

                    val writeLock = lock.writeLock()
                    writeLock.lock()
                    try {
                        if (unitDir.exists()) {
                            // The files are deleted first because File.delete fails on a non-empty
                            // directory.
                            unitDir.listFiles()?.forEach { it.delete() }
                            unitDir.delete()
                        }
                    } finally {
                        // 쓰기 락 획득 전의 읽기 락 상태를 정확히 복원(Reentrancy 보장)
                        repeat(readHoldCount) { readLock.lock() }
                        writeLock.unlock()
                    }
                }
                // This only succeeds if every unit directory above was removed; its result is not
                // checked.
                baseCacheDir.delete()
                
                // 메모리 맵 관리 락 보호
                synchronized(adUnitLocks) {
                    adUnitLocks.clear()
                }
                
                NasLogger.debug(TAG, "All disk cache cleared successfully")
            }
        } catch (e: Exception) {
            // Failures are only logged, and the scheduled caller receives no result.
            NasLogger.warn(TAG, "Failed to clear all disk cache: ${e.message}")
        }
    }

    @JvmStatic
    fun scheduleClearAdUnitDiskCache(context: Context, adUnitId: String) {
        DeferredTasks.asyncOnBackground {
            clearAdUnitDiskCacheNow(adUnitId, context)
        }
    }

    /**
     * Uses the same read-release, write-lock, read-restore pattern as the full clear, but for a
     * single unit directory.
     */
    private fun clearAdUnitDiskCacheNow(adUnitId: String, context: Context) {
        val lock = getLock(adUnitId)
        val readLock = lock.readLock()

        // 현재 스레드가 쥐고 있는 읽기 락 횟수 저장 및 해제
        val readHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        repeat(readHoldCount) { readLock.unlock() }

        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            val adUnitDir = getAdUnitCacheDir(context, adUnitId)
            if (adUnitDir.exists()) {
                adUnitDir.listFiles()?.forEach { it.delete() }
                adUnitDir.delete()
            }
        } finally {
            // 쓰기 락 획득 전의 읽기 락 상태를 정확히 복원(Reentrancy 보장)
            repeat(readHoldCount) { readLock.lock() }
            writeLock.unlock()
        }
    }

    /**
     * Returns true only if the file existed and File.delete reported success. A missing file gives
     * false without any log line.
     */
    private fun deleteCacheFileLocked(adUnitId: String, context: Context, fileName: String): Boolean {
        val lock = getLock(adUnitId)
        val readLock = lock.readLock()

        // 현재 스레드가 쥐고 있는 읽기 락 횟수 저장 및 해제
        val readHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        repeat(readHoldCount) { readLock.unlock() }

        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            val adUnitDir = getAdUnitCacheDir(context, adUnitId)
            val targetFile = File(adUnitDir, fileName)
            if (targetFile.exists()) {
                val result = targetFile.delete()
                NasLogger.debug(TAG, "Delete cache file %s: %s", fileName, result)
                return result
            }
            return false
        } finally {
            // 쓰기 락 획득 전의 읽기 락 상태를 정확히 복원(Reentrancy 보장)
            repeat(readHoldCount) { readLock.lock() }
            writeLock.unlock()
        }
    }

    /**
     * The returned Task completes with the Boolean from deleteCacheFileLocked. The file name is
     * the one that writeAdResponseToDisk passes to its saveListener.
     */
    internal fun deleteCacheFileAsync(context: Context, adUnitId: String, fileName: String): Task<Boolean> {
        return DeferredTasks.asyncOnBackground {
            deleteCacheFileLocked(adUnitId, context, fileName)
        }
    }

    /**
     * Counts only files whose names parse and are not expired, so stale or malformed files do not
     * use up the cap. For example, 7 files with 2 expired give 5, which returns true.
     * writeAdResponseToDisk calls this while holding the write lock; taking the read lock then is
     * a permitted reentrant downgrade.
     */
    internal fun hasMaxCacheFiles(context: Context, adUnitId: String): Boolean {
        val readLock = getLock(adUnitId).readLock()
        readLock.lock()
        try {
            val adUnitDir = getAdUnitCacheDir(context, adUnitId)
            if (!adUnitDir.exists()) return false

            // listFiles returns null when the path is not a readable directory, and the count then
            // falls back to 0.
            val cacheFiles = adUnitDir.listFiles { file -> isCacheFile(file) }
            val validCount = cacheFiles?.mapNotNull { AdCallResponseCache.fromFile(it) }
                ?.filter { !it.isExpired }?.size ?: 0

            return validCount >= MAX_CACHE_FILES
        } catch (e: Exception) {
            NasLogger.warn(TAG, "Failed to check cache files count: ${e.message}")
            return false
        } finally {
            readLock.unlock()
        }
    }

    /**
     * The path is cacheDir/gfp_ad_cache/<adUnitId>. The directory is not created here.
     */
    private fun getAdUnitCacheDir(context: Context, adUnitId: String): File {
        return File(File(context.cacheDir, CACHE_DIR_NAME), adUnitId)
    }

    /**
     * Takes the write lock rather than the read lock because the file it reads is consumed
     * (deleted) under the same hold.
     */
    private fun loadCachedAdResponse(context: Context, adUnitId: String, callback: AdLoader.LoadCallback) {
        val startTime = System.currentTimeMillis()

        val lock = getLock(adUnitId)
        val writeLock = lock.writeLock()
        writeLock.lock()

        try {
            val adUnitDir = getAdUnitCacheDir(context, adUnitId)
            if (!adUnitDir.exists()) {
                postError(callback) { AdException.NotFound("No valid cache files found: $adUnitId") }
                return
            }

            val allFiles = adUnitDir.listFiles { file -> isCacheFile(file) }?.toList() ?: emptyList()

            // Ascending by the cache time in the name, so the oldest valid entry is consumed
            // first. For example, with ad_100_500.json and ad_200_900.json at time 300, the file
            // cached at 100 is picked.
            val validEntries = allFiles.mapNotNull { AdCallResponseCache.fromFile(it) }.filter { !it.isExpired }
                .sortedBy { it.cachedTimestamp }

            val targetEntry = validEntries.firstOrNull()

            if (targetEntry != null) {
                // The entry is deleted before the parse result is checked, so a
                // file that parses to null is still consumed. A read or JSON exception jumps to
                // the catch before that point and leaves the file in place.
                val jsonString = File(targetEntry.file.path).readText()
                val parsedResponse = AdCallResponse.fromJson(JSONObject(jsonString))

                // 처리 완료되었으므로 쓰기 락 하에 해당 파일을 즉시 삭제
                targetEntry.file.delete()

                // The elapsed time is logged only on the success path.
                val elapsed = System.currentTimeMillis() - startTime
                if (parsedResponse != null) {
                    postLoadSuccess(callback) { parsedResponse }

                    NasLogger.debug(TAG, "Loaded cached AdCallResponse successfully: $adUnitId (took ${elapsed}ms)")
                } else {
                    postError(callback) { AdException.Invalid("Failed to parse AdCallResponse from cached file: $adUnitId") }

                }
            } else {
                postError(callback) { AdException.NotFound("No valid cache files found.") }
            }

            // 전체 파일 수와 유효한 파일 수가 다를 경우 백그라운드 락 하에 만료된 파일들 정리
            if (allFiles.size != validEntries.size) {
                // The sizes differ when some file is expired or has a name that fromFile cannot
                // parse. The cleanup task must wait for this write lock, which is released in the
                // finally block below.
                deleteExpiredFilesLockedAsync(adUnitId, adUnitDir)
            }

        } catch (e: Exception) {
            // Errors are posted asynchronously, so the callback may run after the lock has been
            // released.
            postError(callback) { AdException.FileIO("Failed to load from disk cache.", e) }
        } finally {
             writeLock.unlock()
        }
    }

    /**
     * The cleanup runs later on a background thread and takes the write lock itself, because
     * deleteExpiredFiles does no locking of its own.
     */
    private fun deleteExpiredFilesLockedAsync(adUnitId: String, adUnitDir: File) {
        DeferredTasks.asyncOnBackground {
            val lock = getLock(adUnitId)
            val readLock = lock.readLock()
            val readHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
            repeat(readHoldCount) { readLock.unlock() }

            val writeLock = lock.writeLock()
            writeLock.lock()
            try {
                deleteExpiredFiles(adUnitDir)
            } finally {
                repeat(readHoldCount) { readLock.lock() }
                writeLock.unlock()
            }
        }
    }

    /**
     * The fast path is a lock-free map read. The synchronized slow path makes racing threads for
     * the same id end up sharing one lock instance.
     */
    private fun getLock(adUnitId: String): ReentrantReadWriteLock {
        return adUnitLocks[adUnitId] ?: synchronized(adUnitLocks) {
            adUnitLocks.getOrPut(adUnitId) {
                ReentrantReadWriteLock()
            }
        }
    }

    /**
     * Only the prefix and extension are checked. Names without the two numeric parts pass here,
     * and fromFile rejects them later.
     */
    private fun isCacheFile(file: File): Boolean {
        val fileName = file.name
        return fileName.startsWith(FILE_PREFIX) && fileName.endsWith(FILE_EXTENSION)
    }

    private fun isCacheableResponse(response: AdCallResponse): Boolean {
        // A response without ads has nothing to cache. The connection match ignores case, while
        // render is compared to "EMPTY" case-sensitively.
        if (response.ads.isEmpty()) {
            return false
        }

        // Only the first ad decides. For example, "s2s" with render "NATIVE" is cacheable, "S2S"
        // with render "EMPTY" is not, and "C2S" is not.
        val mainAd = response.ads.first()
        // 연결 타입이 S2S이고 Render가 EMPTY가 아닌 경우에만 캐시 가능.
        if (!mainAd.connectionType.equals("S2S", ignoreCase = true)
            || mainAd.renderType == "EMPTY") {
            return false
        }

        return true
    }

    /**
     * A read-only snapshot of one cache file for debug display, combining the values parsed from
     * the file name with a few fields from the JSON body.
     */
    internal data class DebugCacheEntry(
        val adUnitId: String,
        val cachedTimestamp: Long,
        val expireTimestamp: Long,
        val isExpired: Boolean,
        val remainingTtlMillis: Long,
        val rawJson: String,
        val adProviderName: String?,
        val renderType: String?,
        val connectionType: String?,
        val fileName: String,
    )

    /**
     * Newest entries come first. Files whose names do not parse are skipped, and a failure while
     * reading any file turns the whole result into an empty list through the catch block.
     */
    internal fun getDebugCacheEntries(context: Context, adUnitId: String): List<DebugCacheEntry> {
        val readLock = getLock(adUnitId).readLock()
        readLock.lock()
        try {
            val adUnitDir = getAdUnitCacheDir(context, adUnitId)
            if (!adUnitDir.exists()) return emptyList()
            val cacheFiles = adUnitDir.listFiles { file -> isCacheFile(file) } ?: return emptyList()
            return cacheFiles.toList().mapNotNull { file ->
                val entry = AdCallResponseCache.fromFile(file) ?: return@mapNotNull null
                val jsonString = file.readText()
                // Malformed JSON only leaves the three ad fields null; the entry is still listed.
                val ad0 = try { JSONObject(jsonString).optJSONArray("ads")?.optJSONObject(0) } catch (_: Exception) { null }
                val now = System.currentTimeMillis()
                // The remaining time is the smaller of the time left to the stored expiry and the
                // time left to the seven-day cap. For example, an entry cached 6 days ago with a
                // Long.MAX_VALUE expiry gets 86,400,000 ms.
                val remaining = if (!entry.isExpired) {
                    val timeToExpire = entry.expireTimestamp - now
                    val timeToMax = MAX_AGE_MILLIS - (now - entry.cachedTimestamp)
                    minOf(timeToExpire, timeToMax).coerceAtLeast(0)
                } else 0L
                DebugCacheEntry(
                    adUnitId = adUnitId,
                    cachedTimestamp = entry.cachedTimestamp,
                    expireTimestamp = entry.expireTimestamp,
                    isExpired = entry.isExpired,
                    remainingTtlMillis = remaining,
                    rawJson = jsonString,
                    adProviderName = ad0?.optString("adProviderName")?.takeIf { it.isNotEmpty() },
                    renderType = ad0?.optString("renderType")?.takeIf { it.isNotEmpty() },
                    connectionType = ad0?.optString("connectionType")?.takeIf { it.isNotEmpty() },
                    fileName = file.name,
                )
            }.sortedByDescending { it.cachedTimestamp }
        } catch (e: Exception) {
            NasLogger.warn(TAG, "Failed to read debug cache info: ${e.message}")
            return emptyList()
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Returns one key per unit directory in name order, dropping units that have no readable
     * entries. Each unit is read under its own read lock, but the listing of the base directory
     * itself takes no lock.
     */
    internal fun getCachedAdsDebugInfo(context: Context): Map<String, List<DebugCacheEntry>> {
        val baseDir = File(context.cacheDir, CACHE_DIR_NAME)
        if (!baseDir.exists()) return emptyMap()
        return baseDir.listFiles()
            ?.filter { it.isDirectory }
            ?.sortedBy { it.name }
            ?.associate { unitDir ->
                unitDir.name to getDebugCacheEntries(context, unitDir.name)
            }
            ?.filterValues { it.isNotEmpty() }
            ?: emptyMap()
    }

    /**
     * Built from the file name alone; the file content is not read here.
     */
    private data class AdCallResponseCache(val file: File, val cachedTimestamp: Long, val expireTimestamp: Long) {

        val isExpired: Boolean
            get() {
                val now = System.currentTimeMillis()
                // Expiry is inclusive. For example, cached at 1000 with expiry 5000 is expired at
                // now = 5000.
                return now >= expireTimestamp || (now - cachedTimestamp) >= MAX_AGE_MILLIS
            }

        companion object {
            // File names look like "ad_<cachedTimestamp>_<expireTimestamp>.json"
            fun fromFile(file: File): AdCallResponseCache? {
                // For example, "ad_1000_4000" splits into ["ad", "1000", "4000"]. Extra parts are
                // ignored, and non-numeric timestamps give null.
                val parts = file.nameWithoutExtension.split("_")
                if (parts.size < 3) return null
                val cachedTs = parts[1].toLongOrNull() ?: return null
                val expiredTs = parts[2].toLongOrNull() ?: return null
                return AdCallResponseCache(file, cachedTs, expiredTs)
            }
        }
    }

    /**
     * The provider runs inside the posted task, so the exception is built only when the task runs.
     */
    private fun postError(callback: AdLoader.PrefetchCallback, errorProvider: () -> AdException): Task<Unit> {
        return DeferredTasks.async({
            callback.onError(errorProvider())
        })
    }

    private fun postError(callback: AdLoader.LoadCallback, errorProvider: () -> AdException): Task<Unit> {
        return DeferredTasks.async({
            callback.onError(errorProvider())
        })
    }

    private fun postSuccess(callback: AdLoader.PrefetchCallback): Task<Unit> {
        return DeferredTasks.async({
            callback.onSuccess()
        })
    }

    /**
     * The response is likewise produced by the provider inside the posted task.
     */
    private fun postLoadSuccess(callback: AdLoader.LoadCallback, responseProvider: () -> AdCallResponse): Task<Unit> {
        return DeferredTasks.async({
            callback.onResponse(responseProvider())
        })
    }

    /**
     * Prefetches an ad for the unit through a short-lived UnifiedAdApi and returns that API's
     * requestId. Errors reach the callback directly from the listener, while success is posted
     * through DeferredTasks.async. Both paths destroy the API.
     */
    @JvmStatic
    fun loadAdForDiskCache(
        context: Context,
        type: NativeAdType,
        callback: AdLoader.PrefetchCallback?,
        adParam: AdParam,
    ): String? {
        // The returned id is used in the success log line.
        val adUnitId = Assertions.checkNotBlank(adParam.adUnitId, "adParam.adUnitId must not be blank")

        val unifiedAdApi = UnifiedAdApi(context, adParam)
        unifiedAdApi.setEventListener(object : AdEventListener() {
            override fun onAdError(ad: AdInstance?, error: GfpError?, reason: GfpResponseInfo?) {
                unifiedAdApi.destroy()
                callback?.onError(AdException.Invalid(error?.toString()))
            }
        })

        val onLoaded: () -> Unit = {
            NasLogger.debug(TAG, "Ad loading for disk caching succeed: $adUnitId")
            unifiedAdApi.destroy()
            if (callback != null) {
                postSuccess(callback)
            }
        }

        // Native uses default options, and NativeSimpleAd passes its template options as the video
        // options.
        when (type) {
            is NativeAdType.Native -> {
                unifiedAdApi.setNativeOptions(NativeAdOptions.Builder().build()) { onLoaded() }
            }

            is NativeAdType.NativeSimpleAd -> {
                unifiedAdApi.setNativeSimpleOptions(
                    GfpNativeSimpleAdOptions.Builder()
                        .setVideoOptions(type.nativeTemplateOptions)
                        .build()
                ) { onLoaded() }
            }

            else -> {
            }
        }

        // For NativeAdType types other than the two handled above, no options are set before
        // prefetching.
        unifiedAdApi.prefetchAd(adParam, callback)

        return unifiedAdApi.requestId
    }

    /**
     * The cacheability check runs on the caller's thread. A rejected response gets a posted
     * Invalid error and nothing is written; otherwise the write runs on a background task.
     */
    @JvmStatic
    fun cacheAdResponse(context: Context, adCallResponse: AdCallResponse, callback: AdLoader.PrefetchCallback?, saveListener: ((String) -> Unit)? = null) {
        val adUnitId = adCallResponse.adUnit

        if (!isCacheableResponse(adCallResponse)) {
            if (callback != null) postError(callback) { AdException.Invalid("Not cacheable ad response for adUnitId: $adUnitId") }
            return
        }

        DeferredTasks.asyncOnBackground {
            writeAdResponseToDisk(context, adUnitId, callback, adCallResponse, saveListener)
        }
    }

    /**
     * Holding the write lock across both the count check and the write keeps two concurrent
     * writers of one unit from both passing the cap of five.
     */
    private fun writeAdResponseToDisk(
        context: Context,
        adUnitId: String,
        callback: AdLoader.PrefetchCallback?,
        adCallResponse: AdCallResponse,
        saveListener: ((String) -> Unit)?,
    ) {
        val lock = getLock(adUnitId)
        val readLock = lock.readLock()
        val readHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        repeat(readHoldCount) { readLock.unlock() }

        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            if (hasMaxCacheFiles(context, adUnitId)) {
                if (callback != null) {
                    postError(callback) {
                        AdException.LimitExceeded(
                            """
                            Max cache files (5) exceeded for adUnitId: $adUnitId
                            """.trimIndent()
                        )
                    }
                }
                return
            }
            try {
                val adUnitCacheDir = getAdUnitCacheDir(context, adUnitId)
                // A directory that cannot be created is reported, and nothing is written.
                if (!adUnitCacheDir.exists() && !adUnitCacheDir.mkdirs()) {
                    DeferredTasks.async({
                        callback?.onError(AdException.FileIO("Failed to create cache directory: $adUnitId"))
                    })
                } else {
                    val startTime = System.currentTimeMillis()

                    val firstAd = adCallResponse.ads.firstOrNull()
                    val expireMillis = firstAd?.adInfo?.expireTimeMillis ?: 0L
                    // A missing or non-positive expiry becomes Long.MAX_VALUE, so only the
                    // seven-day cap applies. For example, startTime 1000 and expireMillis 3000
                    // produce ad_1000_4000.json, which fromFile parses back to those two numbers.
                    val expireTimeStamp = if (expireMillis > 0) startTime + expireMillis else Long.MAX_VALUE

                    val fileName = "${FILE_PREFIX}_${startTime}_${expireTimeStamp}$FILE_EXTENSION"

                    // cachedTimeMillis comes from a second clock read and can differ slightly from
                    // the name's timestamp; the expiry logic reads only the name.
                    val adCallResponseJsonObject = adCallResponse.copy(
                        cachedTimeMillis = System.currentTimeMillis()
                    ).toJson()

                    File(adUnitCacheDir, fileName).writeText(adCallResponseJsonObject.toString())
                    // The listener receives the bare file name, which deleteCacheFileAsync accepts
                    // to remove this entry.
                    saveListener?.invoke(fileName)
                    if (callback != null) postSuccess(callback)
                    NasLogger.debug(TAG, "Cached ad response to disk successfully: $adUnitId")
                }
            } catch (e: Throwable) {
                // Throwable is caught, so errors as well as exceptions become a FileIO error for
                // the callback.
                if (callback != null) postError(callback) { AdException.FileIO("Failed to cache ad response: $adUnitId", e) }
            }
        } finally {
            repeat(readHoldCount) { readLock.lock() }
            writeLock.unlock()
        }
    }

    /**
     * Deletes files whose names do not parse as well as expired ones. The caller must hold the
     * unit's write lock.
     */
    private fun deleteExpiredFiles(adUnitDir: File) {
        try {
            adUnitDir.listFiles { file -> isCacheFile(file) }
                ?.filter {
                    val entry = AdCallResponseCache.fromFile(it)
                    entry == null || entry.isExpired
                }
                ?.forEach {
                    it.delete()
                    NasLogger.debug(TAG, "Deleted expired cache file: ${it.name}")
                }
        } catch (e: Exception) {
            NasLogger.warn(TAG, "Failed to cleanup cache files: ${e.message}")
        }
    }

    /**
     * The cache load and the optional prefetch are separate background tasks with no ordering
     * between them. The prefetch uses a copy of adParam built through buildUpon().
     */
    @JvmStatic
    fun cacheAdAndLoad(
        context: Context,
        type: NativeAdType,
        loadCallback: AdLoader.LoadCallback,
        shouldPrefetch: Boolean,
        prefetchCallback: AdLoader.PrefetchCallback?,
        adParam: AdParam,
    ) {
        val adUnitId = Assertions.checkNotBlank(adParam.adUnitId, "adParam.adUnitId must not be blank")

        DeferredTasks.asyncOnBackground {
            loadCachedAdResponse(context, adUnitId, loadCallback)
        }

        // 캐쉬 유무와 상관없이 prefetch는 수행합니다.
        if (shouldPrefetch) {
            val param = adParam.buildUpon().build()
            DeferredTasks.asyncOnBackground {
                loadAdForDiskCache(context, type, prefetchCallback, param)
            }
        }
    }
}
