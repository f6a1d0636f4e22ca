package imageloader

import android.graphics.Bitmap

/** Hears how an enqueued image request ended, on the main thread. */
interface ImageLoadCallback {
    fun onResponse(request: ImageRequest, response: Bitmap)

    fun onFailure(request: ImageRequest, e: Exception)
}
