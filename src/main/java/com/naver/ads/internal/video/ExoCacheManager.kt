/*
 * Holds one process-wide media3 SimpleCache for video, sized by cacheSizeMb and stored under
 * cacheDir. getOrCreateCache builds the cache lazily under a lock with a double check.
 * createMediaSourceFactory wraps that cache in a CacheDataSource.Factory that reads from cache
 * files and writes fetched data through to the cache. Both settings must be assigned before the
 * first cache creation, because later changes are vetoed. deleteCache removes the files under the
 * directory without touching the held instance.
 */
package com.naver.ads.internal.video

import android.content.Context
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.naver.ads.NasLogger
import com.naver.ads.video.player.VideoCacheConfig
import app.ads.core.Assertions
import fileio.FileHelper
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.Delegates

object ExoCacheManager : VideoCacheConfig {

    private const val TAG = "ExoCacheManager"
    private const val BYTES_PER_MB = 1024 * 1024L

    private val cacheRef: AtomicReference<SimpleCache> = AtomicReference()

    /**
     * The veto returns false once a cache exists, so any change is rejected; a log line appears
     * only when the rejected value actually differs.
     */
    override var cacheSizeMb: Int by Delegates.vetoable(100) { _, oldValue, newValue ->
        if (isCacheInitialized && oldValue != newValue) {
            NasLogger.info(TAG,"you cannot change cacheSizeMb after initialized")
        }
        !isCacheInitialized
    }

    /**
     * This name is resolved under FileHelper's base directory by cacheDirectory.
     */
    override var cacheDir: String by Delegates.vetoable("videoCache") { _, oldValue, newValue ->
        if (isCacheInitialized && oldValue != newValue) {
            NasLogger.info(TAG,"you cannot change cacheDir after initialized")
        }
        !isCacheInitialized
    }

    @androidx.annotation.VisibleForTesting
    var cache: SimpleCache?
        get() = cacheRef.get()
        @androidx.annotation.VisibleForTesting
        set(value) {
            cacheRef.set(value)
        }

    val isCacheInitialized: Boolean
        get() = cache != null

    /**
     * This is null when the base directory is unavailable; createCache then fails on the non-null
     * assertion, and that failure is caught and logged.
     */
    val cacheDirectory: File?
        get() = FileHelper.getDirectory()?.let { baseDir -> baseDir.resolve(cacheDir) }

    @Synchronized
    @androidx.annotation.WorkerThread
    override fun deleteCache() {
        cacheDirectory?.listFiles()?.forEach { file ->
            file.deleteRecursively()
        }
    }

    fun getOrCreateCache(): SimpleCache? {
        // 캐시가 생성되지 않았다면 캐시를 생성
        if(!isCacheInitialized) {
            createCache()
        }

        return cache
    }

    @Synchronized
    private fun createCache() {
        // 멀티스레드에서 캐시 생성 시 한번만 생성되도록 하기 위함
        if (!isCacheInitialized) {
            try {
                val directory = cacheDirectory!!
                directory.mkdirs()

                Assertions.checkState(directory.exists(), "Failed to create cacheDir=$directory.")

                // BYTES_PER_MB is a Long, so the product is computed in Long; for example, 100 MB
                // gives 104,857,600 bytes.
                val maximumCacheSize = cacheSizeMb * BYTES_PER_MB
                val leastRecentlyUsedCacheEvictor = LeastRecentlyUsedCacheEvictor(maximumCacheSize)
                cache = SimpleCache(directory, leastRecentlyUsedCacheEvictor)
            } catch (e: Throwable) {
                NasLogger.error(TAG,"fail to create cache", e)
            }
        }
    }

    fun createMediaSourceFactory(context: Context): CacheDataSource.Factory? {
        val cache = getOrCreateCache()
        // Returns null when no cache could be created.
        return cache?.let {
            val upstreamFactory = CacheDataSink.Factory().setCache(it)
            val dataSourceFactory = DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory())
            CacheDataSource.Factory()
                .setCache(it)
                .setCacheWriteDataSinkFactory(upstreamFactory)
                .setCacheReadDataSourceFactory(FileDataSource.Factory())
                .setUpstreamDataSourceFactory(dataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
    }
}
