package com.naver.gfpsdk.internal

import com.naver.gfpsdk.MediaContent
import com.naver.gfpsdk.MediaType

data class GfpMediaDataImpl @JvmOverloads constructor(
    override val mediaType: MediaType = MediaType.UNKNOWN,
    override val aspectRatio: Float = -1.0f,
    // WAITS (ads): private val videoController: VideoPlayer? = null, (the video player is not in the build yet)
    private val adExtraData: Map<String, String> = mutableMapOf(),
) : MediaContent {
    // WAITS (ads): override fun getVideoPlayer(): VideoPlayer? = videoController

    override fun getExtraHeaders(): Map<String, String> = adExtraData
}
