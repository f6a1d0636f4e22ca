/*
 * Describes one batch of image and VAST requests for ResourceLoader. It carries Bundle helpers
 * that attach the tag under which each result is stored, plus an extension that starts loading.
 */
package com.naver.gfpsdk.internal.mediation

import android.os.Bundle
import ads.video.LoadException
import ads.vast.model.VastParser.PreOptimizationOptions
import com.naver.ads.video.VideoAdsRequest
import imageloader.ImageRequest
import media.MediaOptions
import kotlin.jvm.JvmStatic

internal data class ResourceRequest(
    val imageRequests: List<ImageRequest> = emptyList(),
    val videoAdsRequests: List<VideoAdsRequest> = emptyList(),
    val videoAdsOptimizationOptions: MediaOptions = PreOptimizationOptions(),
    val adCallId: String? = null,
) {
    /**
     * Computed once at construction. A value of zero makes ResourceLoader answer immediately with
     * an empty response.
     */
    val totalResourceRequestCount: Int = imageRequests.size + videoAdsRequests.size

    internal companion object {
        const val KEY_TAG: String = "tag"
        const val KEY_DARK_MODE: String = "darkMode"

        @JvmStatic
        fun getBundleWithTag(tag: String): Bundle {
            // This Bundle carries no KEY_DARK_MODE entry, so images loaded with it are treated as
            // default variants.
            return Bundle().apply { putString(KEY_TAG, tag) }
        }

        @Throws(LoadException::class)
        fun ResourceRequest.enqueue(
            callback: ResourceCallback,
            shouldCache: Boolean = false,
        ) {
            ResourceLoader.enqueue(this, callback, shouldCache)
        }
    }
}
