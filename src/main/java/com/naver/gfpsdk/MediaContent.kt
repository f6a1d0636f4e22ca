package com.naver.gfpsdk

import com.naver.gfpsdk.internal.VideoPlayer

/**
 * The main media of a native ad, in Kotlin form: its implementers (GfpMediaDataImpl) give the
 * aspect ratio and media type as properties.
 */
interface MediaContent {
    fun getExtraHeaders(): Map<String, String>

    fun getVideoPlayer(): VideoPlayer?

    val aspectRatio: Float

    val mediaType: MediaType
}
