/*
 * Loads a batch of images and VAST video ads in parallel and reports one combined result. enqueue
 * builds a CompletionCounter sized to the number of requests and starts every image load through
 * ImageLoader and every VAST parse through VastParser. Each async callback stores its result under
 * the tag from the request's extra Bundle, then calls taskCompleted or taskFailed on that shared
 * counter. The counter's hooks deliver either a ResourceResponse built from the two shared maps or
 * an IllegalStateException to the ResourceCallback, and errors that have an ad call id are also
 * written to DebugLogger as JSON.
 */
package com.naver.gfpsdk.internal.mediation

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.ads.core.CompletionCounter
import app.events.AdEventType
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import com.naver.gfpsdk.ScaledImage
import com.naver.gfpsdk.internal.debugger.DebugLogger
import ads.video.LoadException
import ads.vast.model.VastParser
import ads.vast.model.VastParserListener
import org.json.JSONObject
import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.ImageRequest
import kotlin.jvm.JvmStatic

internal object ResourceLoader {

    /**
     * shouldCache is passed only to the VAST parser, and image loads ignore it. A request whose
     * tag is missing still counts toward the total and is reported through taskFailed rather than
     * dropped.
     */
    @JvmStatic
    @Throws(LoadException::class)
    fun enqueue(
        resourceRequest: ResourceRequest,
        callback: ResourceCallback,
        shouldCache: Boolean = false
    ) {
        // With no requests nothing would ever be enqueued to drive the counter, so the callback
        // gets an empty response at once.
        if (resourceRequest.totalResourceRequestCount <= 0) {
            callback.onResponse(resourceRequest, ResourceResponse(emptyMap(), emptyMap()))
            return
        }

        // Both maps are keyed by the KEY_TAG string, filled from loader callbacks, and passed by
        // reference into the ResourceResponse.
        val images = mutableMapOf<String, ImageResponse>()
        val vasts = mutableMapOf<String, ResolvedVast>()
        val totalResourceRequestCount = resourceRequest.totalResourceRequestCount

        // Sized to the sum of image and video requests: 2 images and 1 VAST gives 3. The result is
        // delivered from the counter's hooks, not from this method's return.
        val multiTaskHandler = object : CompletionCounter(totalResourceRequestCount) {
            override fun onAllTasksCompleted() {
                callback.onResponse(resourceRequest, ResourceResponse(images, vasts))
            }

            override fun onCompletedByError(errorMessage: String) {
                callback.onFailure(resourceRequest, IllegalStateException(errorMessage))
            }
        }

        // Handle image requests
        resourceRequest.imageRequests.takeIf { it.isNotEmpty() }?.let { imageRequests ->
            val imageLoadCallback = object : ImageLoadCallback {
                // The failure is logged before the counter is told, so the debug log carries the
                // image URI even though the callback sees only the message.
                override fun onFailure(request: ImageRequest, e: Exception) {
                    logImageLoadError(resourceRequest.adCallId, request.uri.toString(), e.message)
                    multiTaskHandler.taskFailed(e.message ?: "Failed to request image.")
                }

                override fun onResponse(request: ImageRequest, response: Bitmap) {
                    val bundle = request.extra
                    val tag = bundle?.getString(ResourceRequest.KEY_TAG)
                    // Without a tag the bitmap has no key to be stored under, so the load counts
                    // as a failure.
                    if (bundle == null || tag == null) {
                        multiTaskHandler.taskFailed("Tag is required.")
                        return
                    }
                    val darkMode = request.extra?.getBoolean(ResourceRequest.KEY_DARK_MODE) ?: false
                    // The drawable is built against system Resources, so no Context is needed
                    // here.
                    val drawable = BitmapDrawable(Resources.getSystem(), response)
                    val scaledImage = ScaledImage(
                        drawable = drawable,
                        uri = request.uri,
                        scale = request.scale,
                        width = response.width,
                        height = response.height
                    )
                    // Light and dark variants of one asset share a tag. Whichever arrives second
                    // is merged into the existing ImageResponse with copy, which replaces only the
                    // field matching its darkMode flag. For example, a default image for "icon"
                    // arriving first gives ImageResponse(default, null), and the dark one then
                    // fills darkModeImage.
                    val imageResponse = images[tag]
                    if (imageResponse != null) {
                        images[tag] = if (darkMode) {
                            imageResponse.copy(darkModeImage = scaledImage)
                        } else {
                            imageResponse.copy(defaultImage = scaledImage)
                        }
                    } else {
                        // A dark image that arrives first fills both slots, so defaultImage is set
                        // even if the light variant never arrives.
                        images[tag] = ImageResponse(
                            defaultImage = scaledImage,
                            darkModeImage = if (darkMode) scaledImage else null
                        )
                    }
                    multiTaskHandler.taskCompleted()
                }
            }
            // All image requests share one callback object, and results are told apart only by
            // each request's extra Bundle.
            imageRequests.forEach { ImageLoader.enqueue(it, imageLoadCallback) }
        }

        // Handle video ads requests
        resourceRequest.videoAdsRequests.takeIf { it.isNotEmpty() }?.let { videoAdsRequests ->
            videoAdsRequests.forEach { videoAdsRequest ->
                val source = videoAdsRequest.source
                // A source of any other type is reported as a failure on the counter instead of
                // being parsed.
                if (source is VastRequestSource) {
                    // A new parser is created for each request using the batch-level optimization
                    // options, and shouldCache is forwarded as the last argument.
                    VastParser.create(resourceRequest.videoAdsOptimizationOptions)
                        .parse(
                            source,
                            videoAdsRequest,
                            object : VastParserListener {
                                override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                                    val extra = videoAdsRequest.extra
                                    val tag = extra?.getString(ResourceRequest.KEY_TAG)
                                    if (extra == null || tag == null) {
                                        multiTaskHandler.taskFailed("Tag is required.")
                                        return
                                    }
                                    // A later request with the same tag overwrites the earlier
                                    // ResolvedVast.
                                    vasts[tag] = resolvedVast
                                    multiTaskHandler.taskCompleted()
                                }

                                override fun onFailedToParse(
                                    error: LoadException,
                                    extensions: List<Extension>
                                ) {
                                    // The extensions from the failure are not used; only the
                                    // message reaches the log and the counter.
                                    logVastParseError(resourceRequest.adCallId, error.message)
                                    multiTaskHandler.taskFailed(
                                        error.message
                                            ?: "Failed to parse ResolvedVast."
                                    )
                                }
                            },
                            shouldCache,
                        )
                } else {
                    multiTaskHandler.taskFailed("Source is not instance of VastRequestSource.")
                }
            }
        }
    }

    /**
     * Logging is skipped when there is no adCallId, and a null message is recorded as "Unknown
     * error". The JSON payload is built inside the lambda passed to DebugLogger.
     */
    private fun logImageLoadError(adCallId: String?, imageUrl: String?, errorMessage: String?) {
        if (adCallId == null) return
        val capturedErrorMessage = errorMessage ?: "Unknown error"
        DebugLogger.logAdCall(adCallId, AdEventType.IMAGE_LOAD_ERROR, null, true) {
            JSONObject().apply {
                put("imageUrl", imageUrl)
                put("error", capturedErrorMessage)
            }.toString()
        }
    }

    /**
     * Follows the same rules as the image error log, but the payload holds only the error text.
     */
    private fun logVastParseError(adCallId: String?, errorMessage: String?) {
        if (adCallId == null) return
        val capturedErrorMessage = errorMessage ?: "Unknown error"
        DebugLogger.logAdCall(adCallId, AdEventType.VAST_PARSE_ERROR, null, true) {
            JSONObject().apply {
                put("error", capturedErrorMessage)
            }.toString()
        }
    }
}
