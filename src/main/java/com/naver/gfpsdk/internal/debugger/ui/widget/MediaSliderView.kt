/*
 * Shows a list of media sources as a horizontal, scrollable row of pages that all have the same
 * fixed size. Each call to setItems rebuilds the row from the list it is given. An image source
 * becomes an ImageView that is filled in later by the image loader. A video source becomes a
 * VideoView with a MediaController anchored to it, and a wrapper source becomes a TextView that
 * shows its URL.
 */
package com.naver.gfpsdk.internal.debugger.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import com.naver.gfpsdk.internal.debugger.ui.widget.DebuggerListViewAdapter.MediaSource
import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.ImageRequest

/**
 * The cached ad screen's media preview: one page a media source in a horizontal row (an image
 * loaded with the SDK's image loader, a video with playback controls, a VAST wrapper's URL).
 */
internal class MediaSliderView(context: Context) : HorizontalScrollView(context) {

    /**
     * A HorizontalScrollView takes only one direct child, so every page goes into this row instead
     * of into the scroll view itself.
     */
    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        addView(row)
    }

    fun setItems(items: List<MediaSource>) {
        // Clearing first makes each call replace the old pages instead of adding to them, and an
        // empty list leaves the row empty.
        row.removeAllViews()
        // This converts dp to pixels. For example, at density 2.0 a page is 560 by 400 px, and
        // toInt drops any fraction.
        val width = (PAGE_WIDTH_DP * resources.displayMetrics.density).toInt()
        val height = (PAGE_HEIGHT_DP * resources.displayMetrics.density).toInt()
        for (item in items) {
            val page = when (item) {
                is MediaSource.Image -> ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    // The load runs asynchronously, and the bitmap is set only when the response
                    // arrives. A failed load leaves the page blank.
                    ImageLoader.enqueue(ImageRequest(Uri.parse(item.imageUrl), 1.0), object : ImageLoadCallback {
                        override fun onResponse(request: ImageRequest, response: Bitmap) = setImageBitmap(response)
                        override fun onFailure(request: ImageRequest, e: Exception) {}
                    })
                }
                is MediaSource.Video -> VideoView(context).apply {
                    setVideoURI(Uri.parse(item.videoUrl))
                    setMediaController(MediaController(context).also { it.setAnchorView(this) })
                }
                is MediaSource.VastWrapper -> TextView(context).apply { text = item.wrapperUrl }
            }
            row.addView(page, LinearLayout.LayoutParams(width, height))
        }
    }

    private companion object {
        const val PAGE_WIDTH_DP = 280
        const val PAGE_HEIGHT_DP = 200
    }
}
