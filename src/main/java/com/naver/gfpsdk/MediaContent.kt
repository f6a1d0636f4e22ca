package com.naver.gfpsdk

// import com.naver.gfpsdk.internal.VideoPlayer // WAITS (ads): the video player (video) is not in the build yet

/**
 * The main media of a native ad. Kotlin form of MediaContent.java, whose implementers
 * (GfpMediaDataImpl) give the aspect ratio and media type as properties.
 */
interface MediaContent {
    fun getExtraHeaders(): Map<String, String>

    // WAITS (ads): fun getVideoPlayer(): VideoPlayer? (video)

    val aspectRatio: Float

    val mediaType: MediaType
}
