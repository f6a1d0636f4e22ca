/*
 * Loads bitmaps for image requests through two caches: a shared in-memory LruCache sized in
 * kilobytes and a disk cache created on first use. Each entry point checks memory first, locking
 * on the cache. A hit returns or calls back at once, and a miss becomes an AdParam task run on an
 * SdkExecutor. When saveToDisk is set, a memory hit schedules cacheToDisk in the background, which
 * fetches the bytes again and stores them unless the disk key already exists. loadBitmap blocks
 * and must run on a worker thread, while load and loadAll return at once and deliver results
 * through the callback.
 */
package image.loader

import android.graphics.Bitmap
import android.util.LruCache
import androidx.annotation.WorkerThread
import com.naver.ads.NasLogger
import app.ads.core.Assertions
import model.ImageLoadCallback
import coil3.request.ImageRequest
import n70.u_2
import deferred.tasks.DeferredTasks
import deferred.tasks.SdkExecutor
import java.util.concurrent.TimeUnit

object ImageLoader {

    const val MIN_CACHE_SIZE = 20 * 1024 // 20 MB

    @JvmField
    val dispatcher = SdkExecutor.DEFAULT

    @JvmStatic
    val memoryCache: LruCache<String, Bitmap> by lazy {
        val memoryClass = Runtime.getRuntime().maxMemory()
        // The heap limit in bytes divided by 8192 is one eighth of the heap in kilobytes, so a 256
        // MB heap gives 32768, which is then combined with MIN_CACHE_SIZE.
        val size = u_2.B(MIN_CACHE_SIZE, (memoryClass / 8192).toInt())
        // Entry sizes are measured in kilobytes
        object : LruCache<String, Bitmap>(size) {

            override fun sizeOf(key: String?, value: Bitmap?): Int {
                // Integer division means a 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39
                // units, and any bitmap under 1 KB counts as 0.
                return value!!.byteCount / 1024
            }
        }
    }

    @JvmStatic
    val diskCache: AdSystem2 by lazy { AdSystem2() }

    @JvmStatic
    @WorkerThread
    fun loadBitmap(
        request: ImageRequest,
        timeout: Long,
        saveToDisk: Boolean = false
    ): Bitmap {
        Assertions.checkWorkerThread()

        synchronized(memoryCache) {
            memoryCache.get(request.memoryCacheKey())
        }?.let { cached ->
            if (saveToDisk) {
                saveToDiskAsync(request)
            }
            return cached
        }

        // A timeout of zero or less waits with no limit on the BLOCKING executor; any other value
        // uses the DEFAULT executor and waits at most that many milliseconds.
        if (timeout <= 0) {
            return SdkExecutor.BLOCKING.run {
                AdParam(this, request, null, saveToDisk).let { task ->
                    submit(task)
                    task.get()
                }
            }
        }

        return SdkExecutor.DEFAULT.run {
            AdParam(this, request, null, saveToDisk).let { task ->
                submit(task)
                task.get(timeout, TimeUnit.MILLISECONDS)
            }
        }
    }

    fun cacheToDisk(request: ImageRequest, imageLoader: ImageLoader) {
        val entry = imageLoader.diskCache.get(request.diskCacheKey())
        // An existing disk entry ends the call, so saving the same request again fetches nothing.
        if (entry != null) {
            return
        }

        try {
            val stream = when (val result = AdParameters.Builder()
                .request(request)
                .build()) {
                is StreamFetchResult -> result.stream()
            }

            val bytes = stream.use { it.readBytes() }
            imageLoader.diskCache.put(request.diskCacheKey(), bytes)
        } catch (e: Exception) {
            NasLogger.warn(
                tag = imageLoader::class.java.simpleName,
                msg = "Failed to cache image to disk cache. ${e.message}"
            )
        }
    }

    @JvmStatic
    fun loadAll(
        requests: Collection<ImageRequest>,
        callback: ImageLoadCallback,
        saveToDisk: Boolean = false
    ) {
        Assertions.checkNotEmpty(requests, "image requests")

        val uncachedTasks = mutableListOf<AdParam>()
        requests.forEach { request ->
            synchronized(memoryCache) {
                memoryCache.get(request.memoryCacheKey())
            }?.let { cached ->
                callback.onResponse(request, cached)
                if (saveToDisk) {
                    saveToDiskAsync(request)
                }
                return@forEach
            }

            uncachedTasks.add(AdParam(dispatcher, request, callback, saveToDisk))
        }

        // Misses go to the dispatcher together in one batch.
        if (uncachedTasks.isNotEmpty()) {
            dispatcher.submitAll(uncachedTasks)
        }
    }

    @JvmStatic
    fun load(
        request: ImageRequest,
        callback: ImageLoadCallback,
        saveToDisk: Boolean = false
    ) {
        synchronized(memoryCache) {
            memoryCache.get(request.memoryCacheKey())
        }?.let { cached ->
            callback.onResponse(request, cached)
            if (saveToDisk) {
                saveToDiskAsync(request)
            }
            return
        }
        dispatcher.submit(AdParam(dispatcher, request, callback, saveToDisk))
    }

    fun saveToDiskAsync(request: ImageRequest) {
        DeferredTasks.asyncOnBackground {
            cacheToDisk(request, this)
        }
    }
}
