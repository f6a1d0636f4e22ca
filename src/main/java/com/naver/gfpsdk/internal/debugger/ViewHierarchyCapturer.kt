/*
 * Records a debug snapshot of an ad view. When enabled, captureViewHierarchy draws the view into a
 * bitmap that may be downscaled, then walks its children into a JSON tree of scaled bounds
 * measured from the root. It adds parent, size, media-view and binding details and hands the
 * result to DebugLogger as a ViewLayoutEvent. The bitmap is written as a PNG on one background
 * thread, while the JSON already carries the file path, so the image may not exist yet when the
 * event is logged. Written paths are queued in pendingFilePaths, and each write first deletes the
 * oldest files to stay within MAX_CACHED_FILES.
 */
package com.naver.gfpsdk.internal.debugger

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.events.LayoutEvent
import app.events.ViewLayoutEvent
import com.naver.gfpsdk.AdChoicesLayout
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.GfpNativeSimpleAdView
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject

/**
 * Captures the View hierarchy and saves a snapshot image.
 *
 * - JSON: view coordinates, size, visibility, alpha, names
 * - Image: scaled snapshot of the view
 * - Ad type-specific info: ad size, media view size, native bindings
 */
internal object ViewHierarchyCapturer {
    /**
     * Cap on tracked PNG files: deleteOldFiles trims the queue below this before each new path is
     * added, so at most 50 stay listed.
     */
    private const val MAX_CACHED_FILES = 50
    /**
     * Above this pixel count the scale is sqrt(limit / pixels), e.g. 4,000,000 pixels gives about
     * 0.707 and a bitmap of about 2,000,000 pixels.
     */
    private const val MAX_PIXEL_LIMIT = 2_000_000L
    /**
     * Counts above this and up to MAX_PIXEL_LIMIT use the fixed REDUCED_SCALE, e.g. 1,500,000
     * pixels become 375,000; at or below it the view is drawn at full size.
     */
    private const val MEDIUM_PIXEL_LIMIT = 1_000_000
    private const val REDUCED_SCALE = 0.5f

    /**
     * A single daemon thread at minimum priority runs file writes one at a time in submission
     * order, so trimming and appending to pendingFilePaths from different writes never interleave,
     * and the thread does not keep the process alive.
     */
    private val fileWriterExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "ViewHierarchyCapturer-FileWriter").apply {
            isDaemon = true
            priority = Thread.MIN_PRIORITY
        }
    }
    /**
     * Paths of written snapshots, oldest first, guarded by synchronizing on the deque itself.
     */
    private val pendingFilePaths = ArrayDeque<String>()

    fun captureViewHierarchy(
        rootView: View,
        adCallId: String,
        cacheDir: File,
        adType: String? = null
    ) {
        // Returns before any drawing or JSON work when PelnoFen.isEnabled() is false.
        if (!PelnoFen.isEnabled()) return

        val timestamp = System.currentTimeMillis()
        // The same millisecond timestamp names both the layout id and the PNG file.
        val layoutId = "layout_$timestamp"

        // Drawing happens on the calling thread; the returned scale is reused for every node's
        // bounds so they line up with the image pixels.
        val (bitmap, scale) = drawViewToBitmap(rootView)

        val rootLocation = IntArray(2).also { rootView.getLocationOnScreen(it) }
        // The root's screen position is the origin from which every node's bounds are measured.
        val (ox, oy) = rootLocation

        // Passing the root location as both origin and node location makes the root's left and top
        // 0.
        val layoutJson = buildViewNodeJson(rootView, ox, oy, ox, oy, scale)

        // Parent data is present only when the parent is a View; otherwise parentClassName is
        // empty and parentLayoutData is an empty object.
        val parentView = rootView.parent as? View
        val parentClassName = parentView?.javaClass?.simpleName
        val parentLayoutData = parentView?.let { parent ->
            val loc = IntArray(2).also { parent.getLocationOnScreen(it) }
            JSONObject().apply {
                put("className", parent.javaClass.simpleName)
                put("width", parent.width)
                put("height", parent.height)
                put("x", loc[0])
                put("y", loc[1])
            }
        }

        val adViewType = rootView.javaClass.simpleName

        val nativeBindingsJson = buildNativeBindings(rootView)

        val snapshotPath = File(cacheDir, "$layoutId.png").absolutePath
        val screenDensity = rootView.resources.displayMetrics.density
        val mediaLayoutJson = buildMediaLayoutJson(rootView)
        val sizeJson = buildSizeJson(rootView, screenDensity)
        val json = JSONObject().apply {
            put("type", adType ?: "UNKNOWN")
            put("adViewSize", sizeJson)
            put("layoutData", layoutJson)
            put("mediaLayoutData", mediaLayoutJson)
            put("parentClassName", parentClassName ?: "")
            put("parentLayoutData", parentLayoutData ?: JSONObject())
            put("snapshotImagePath", snapshotPath)
            put("screenDensity", screenDensity)
            put("captureScale", scale)
            put("adViewType", adViewType)
            nativeBindingsJson?.let { put("nativeBindings", it) }
        }

        // The writer thread recycles the bitmap after writing, so it must not be used here after
        // this call.
        saveSnapshotAsync(bitmap, snapshotPath)

        val event = ViewLayoutEvent(
            adCallId, layoutId, timestamp, LayoutEvent.CAPTURED_LAYOUT, json.toString(),
            adType
        )

        DebugLogger.addViewLayoutEvent(event)
    }

    /**
     * Reports layout params rather than measured size, e.g. a width of 300 px at density 2.0
     * becomes 150dp.
     */
    private fun buildSizeJson(view: View, screenDensity: Float) =
        JSONObject().apply {
            put("width", formatDimension(view.layoutParams?.width, screenDensity))
            put("height", formatDimension(view.layoutParams?.height, screenDensity))
        }

    private fun buildMediaLayoutJson(rootView: View): JSONObject {
        // Only the two native ad view types expose a media view; for any other view an empty
        // object is stored.
        val mediaView: View? = when (rootView) {
            is GfpNativeAdView -> rootView.mediaView
            is GfpNativeSimpleAdView -> rootView.mediaView
            else -> null
        }
        return JSONObject().apply {
            if (mediaView != null) {
                put("width", mediaView.width)
                put("height", mediaView.height)
            }
        }
    }

    /**
     * The two special layout-param constants map to names; any other value is pixels divided by
     * density and truncated, e.g. 301 px at 2.0 gives 150dp.
     */
    private fun formatDimension(value: Int?, screenDensity: Float): String {
        return when (value) {
            null -> "unknown"
            ViewGroup.LayoutParams.MATCH_PARENT -> "match_parent"
            ViewGroup.LayoutParams.WRAP_CONTENT -> "wrap_content"
            else -> "${(value / screenDensity).toInt()}dp"
        }
    }

    /**
     * Returns null for other view types, so the nativeBindings key is left out of the capture.
     */
    private fun buildNativeBindings(rootView: View): JSONObject? {
        return when (rootView) {
            is GfpNativeAdView -> buildGfpNativeAdBindings(rootView)
            is GfpNativeSimpleAdView -> buildCustomNativeBindings(rootView)
            else -> null
        }
    }

    private fun buildGfpNativeAdBindings(adView: GfpNativeAdView) = JSONObject().apply {
        val clickableViews = adView.clickableViews
        // Each standard key is always written; when clickableViews has no view for it, bound is
        // false and viewType is absent, since org.json's put with a null value removes the key.
        val allKeys = listOf(
            "advertiser", "title", "body", "main_image",
            "icon", "call_to_action", "notice", "social_context"
        )
        for (key in allKeys) {
            val view = clickableViews[key]
            put(key, JSONObject().apply {
                put("bound", view != null)
                put("viewType", view?.javaClass?.simpleName)
            })
        }
        // Include any additional clickable views not in the standard keys
        for ((key, view) in clickableViews) {
            // Keys outside the standard list are added with bound true.
            if (key !in allKeys) {
                put(key, JSONObject().apply {
                    put("bound", true)
                    put("viewType", view.javaClass.simpleName)
                })
            }
        }
    }

    private fun buildCustomNativeBindings(adView: GfpNativeSimpleAdView) = JSONObject().apply {
        // mediaView is always non-null
        put("mediaView", JSONObject().apply {
            put("bound", true)
            put("viewType", adView.mediaView.javaClass.simpleName)
        })
        put("overlayContainer", JSONObject().apply {
            // A container counts as bound only when it holds at least one child.
            put("bound", adView.overlayContainer.childCount != 0)
            put("viewType", adView.overlayContainer.javaClass.simpleName)
        })
        put("additionalContainer", JSONObject().apply {
            put("bound", adView.additionalContainer.childCount != 0)
            put("viewType", adView.additionalContainer.javaClass.simpleName)
        })
        // Extra views are written after the fixed entries, so a key equal to one of them replaces
        // that entry.
        for ((key, view) in adView.getExtraAdViews()) {
            put(key, JSONObject().apply {
                put("bound", true)
                put("viewType", view.javaClass.simpleName)
            })
        }
    }

    private fun drawViewToBitmap(view: View): Pair<Bitmap, Float> {
        // Sizes are clamped to 1 so an unmeasured view still yields a valid bitmap size.
        val fullWidth = view.width.coerceAtLeast(1)
        val fullHeight = view.height.coerceAtLeast(1)
        // The Long product avoids Int overflow for very large views.
        val fullPixels = fullWidth.toLong() * fullHeight

        val scale = when {
            fullPixels > MAX_PIXEL_LIMIT -> sqrt(MAX_PIXEL_LIMIT.toDouble() / fullPixels).toFloat()
            fullPixels > MEDIUM_PIXEL_LIMIT -> REDUCED_SCALE
            else -> 1f
        }

        // e.g. 1200x1000 is 1,200,000 pixels, above the medium limit, so scale 0.5 gives a 600x500
        // bitmap.
        val bmpWidth = (fullWidth * scale).toInt().coerceAtLeast(1)
        val bmpHeight = (fullHeight * scale).toInt().coerceAtLeast(1)

        return try {
            // RGB_565 stores two bytes per pixel and has no alpha channel.
            val bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            // Scaling the canvas lets the view draw in its own full-size coordinates while filling
            // the smaller bitmap.
            if (scale < 1f) {
                canvas.scale(scale, scale)
            }
            view.draw(canvas)
            Pair(bitmap, scale)
        } catch (_: OutOfMemoryError) {
            // On OutOfMemoryError a 1x1 bitmap is returned but the computed scale is kept, so the
            // JSON bounds are unchanged.
            Pair(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565), scale)
        }
    }

    private fun buildViewNodeJson(
        view: View, rootX: Int, rootY: Int,
        locX: Int, locY: Int, scale: Float
    ): JSONObject {
        // Bounds are in scaled bitmap pixels relative to the root, e.g. a child 100 px right of
        // the root at scale 0.5 gets left 50.0.
        val scaledLeft = (locX - rootX) * scale
        val scaledTop = (locY - rootY) * scale
        val scaledRight = scaledLeft + view.width * scale
        val scaledBottom = scaledTop + view.height * scale

        return JSONObject().apply {
            put("className", view.javaClass.simpleName)
            // Empty when the view has no id or its name lookup fails.
            put("resourceId", getResourceName(view) ?: "")
            put("bounds", JSONObject().apply {
                put("left", scaledLeft)
                put("top", scaledTop)
                put("right", scaledRight)
                put("bottom", scaledBottom)
            })
            put("visibility", visibilityToString(view.visibility))
            put("alpha", view.alpha)
            // A plain View gets an empty children array.
            val children = if (view is ViewGroup) {
                collectChildViews(view, rootX, rootY, locX, locY, scale)
            } else {
                JSONArray()
            }
            put("children", children)
        }
    }

    private fun collectChildViews(
        parent: ViewGroup, rootX: Int, rootY: Int,
        parentLocX: Int, parentLocY: Int, scale: Float
    ): JSONArray {
        val children = JSONArray()
        for (child in parent.children) {
            // The child's position is the parent's position plus the child's layout offset minus
            // the parent's scroll, e.g. a parent at 10 with child left 40 and scrollX 20 gives 30.
            val childLocX = parentLocX + child.left - parent.scrollX
            val childLocY = parentLocY + child.top - parent.scrollY
            appendViewHierarchy(child, rootX, rootY, childLocX, childLocY, scale, children)
        }
        return children
    }

    private fun appendViewHierarchy(
        view: View, rootX: Int, rootY: Int,
        locX: Int, locY: Int, scale: Float,
        result: JSONArray
    ) {
        // Completely exclude AdChoicesLayout from the hierarchy
        if (view is AdChoicesLayout) return

        // ViewGroups without an id are flattened, and their children go into the same result array
        // at their own positions. The root is never flattened, because it goes straight to
        // buildViewNodeJson.
        if (view is ViewGroup && view.id == View.NO_ID) {
            for (child in view.children) {
                val childLocX = locX + child.left - view.scrollX
                val childLocY = locY + child.top - view.scrollY
                appendViewHierarchy(child, rootX, rootY, childLocX, childLocY, scale, result)
            }
        } else {
            result.put(buildViewNodeJson(view, rootX, rootY, locX, locY, scale))
        }
    }

    /**
     * Values other than the three constants are also reported as GONE.
     */
    private fun visibilityToString(v: Int) = when (v) {
        View.VISIBLE -> "VISIBLE"
        View.INVISIBLE -> "INVISIBLE"
        View.GONE -> "GONE"
        else -> "GONE"
    }

    private fun getResourceName(view: View): String? {
        if (view.id == View.NO_ID) return null
        return try {
            // getResourceEntryName throws for ids with no resource entry, such as generated ids,
            // and null is then returned.
            view.resources.getResourceEntryName(view.id)
        } catch (_: Exception) {
            null
        }
    }

    private fun saveSnapshotAsync(bitmap: Bitmap, imagePath: String) {
        fileWriterExecutor.execute {
            writeBitmapToFile(imagePath, bitmap)
        }
    }

    private fun writeBitmapToFile(imagePath: String, bitmap: Bitmap) {
        try {
            // Trimming runs on the writer thread before the new file is written.
            deleteOldFiles()
            // PNG is lossless, so the quality argument 0 has no effect.
            FileOutputStream(File(imagePath)).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos)
            }
            // A path is queued only after a successful write; a failed write is dropped silently
            // and never tracked.
            synchronized(pendingFilePaths) { pendingFilePaths.addLast(imagePath) }
        } catch (_: Exception) {
        } finally {
            // The bitmap is recycled whether or not the write succeeded.
            bitmap.recycle()
        }
    }

    private fun deleteOldFiles() {
        synchronized(pendingFilePaths) {
            // Removes the oldest entries until the count is below the cap, e.g. with 50 queued one
            // is removed, leaving 49 before the new path is added. A path leaves the queue even if
            // deleting its file fails.
            while (pendingFilePaths.size >= MAX_CACHED_FILES) {
                val oldest = pendingFilePaths.removeFirst()
                try {
                    File(oldest).delete()
                } catch (_: Exception) {
                }
            }
        }
    }
}
