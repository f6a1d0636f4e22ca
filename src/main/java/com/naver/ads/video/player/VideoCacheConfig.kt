package com.naver.ads.video.player

import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import java.io.IOException
import video.provider.VideoPlayerProvider

/**
 * The disk cache of a video player provider: its size and directory (fixed once the cache is
 * created) and a way to empty it.
 */
interface VideoCacheConfig {
    @get:IntRange(from = 0L)
    var cacheSizeMb: Int

    var cacheDir: String

    @WorkerThread
    @Throws(IOException::class)
    fun deleteCache()

    companion object {
        const val DEFAULT_CACHE_SIZE_MB = 100

        const val DEFAULT_CACHE_DIR = "videoCache"

        /** The cache of the provider players are made by (VideoPlayerProvider.getFirst()), or null when it has none. */
        @JvmStatic
        fun create(): VideoCacheConfig? = VideoPlayerProvider.getFirst().cacheManager
    }
}
