package imageloader

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import app.ads.core.Assertions
import deferred.tasks.DeferredTasks
import image.loader.StreamFetchResult
import java.net.HttpURLConnection
import java.net.URL

/**
 * Loads the ad SDK's images: fetches the request's URI, decodes it with the request's decoder and
 * applies the request's effect.
 */
object ImageLoader {

    private const val DEFAULT_TIMEOUT_MILLIS = 10_000L

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Blocks until the image is fetched and decoded, or the timeout (a value of 0 or less: the default) passes. */
    @JvmStatic
    @WorkerThread
    fun loadBitmap(request: ImageRequest, timeoutMillis: Long): Bitmap {
        Assertions.checkWorkerThread()
        val timeout = (if (timeoutMillis > 0) timeoutMillis else DEFAULT_TIMEOUT_MILLIS).toInt()
        val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            if (connection.responseCode !in 200..299) {
                throw java.io.IOException("Failed to fetch image (${connection.responseCode}): ${request.uri}")
            }
            val bitmap = request.decoderFactory.create(StreamFetchResult(connection.inputStream)).decode()
            return request.effect?.transform(bitmap) ?: bitmap
        } finally {
            connection.disconnect()
        }
    }

    /** Loads on a background thread and answers on the main thread. */
    @JvmStatic
    fun enqueue(request: ImageRequest, callback: ImageLoadCallback) {
        DeferredTasks.asyncOnBackground {
            try {
                val bitmap = loadBitmap(request, DEFAULT_TIMEOUT_MILLIS)
                mainHandler.post { callback.onResponse(request, bitmap) }
            } catch (e: Exception) {
                mainHandler.post { callback.onFailure(request, e) }
            }
        }
    }
}
