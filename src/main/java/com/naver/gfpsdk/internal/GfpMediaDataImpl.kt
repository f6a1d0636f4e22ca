/*
 * Holds an ad's media type, aspect ratio, optional video player and extra headers, and exposes
 * them through MediaContent.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.MediaContent
import com.naver.gfpsdk.MediaType

data class GfpMediaDataImpl @JvmOverloads constructor(
    override val mediaType: MediaType = MediaType.UNKNOWN,
    override val aspectRatio: Float = -1.0f,
    private val videoController: VideoPlayer? = null,
    private val adExtraData: Map<String, String> = mutableMapOf(),
) : MediaContent {
    override fun getVideoPlayer(): VideoPlayer? = videoController

    override fun getExtraHeaders(): Map<String, String> = adExtraData
}
