/*
 * Builds ImageRequests for media extension images from a URI, each with a fixed 2.0 scale, the
 * optional ImageEffect, and a tagged bundle carrying the dark-mode flag.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.net.Uri
import com.naver.gfpsdk.internal.mediation.ResourceRequest
import image.effects.ImageEffect
import imageloader.ImageRequest

internal class MediaExtensionImageRequestFactory(
    val tag: String,
    private val transformation: ImageEffect? = null,
    val isForDarkMode: Boolean = false
) {

    fun create(source: Uri): ImageRequest {
        return ImageRequest(
            source,
            2.0,
            transformation,
            ResourceRequest.getBundleWithTag(tag).apply {
                putBoolean("darkMode", isForDarkMode)
            }
        )
    }
}
