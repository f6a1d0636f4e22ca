package com.naver.gfpsdk.internal.mediation

import android.net.Uri
import image.decode.BaseDecoder.DecoderFactory
import image.decode.LimitedSizeDecoder.LimitedSizeDecoderFactory
import image.effects.ImageEffect
import imageloader.ImageRequest

/**
 * Every request from this factory shares one density factor and decoder factory; the default
 * decoder factory samples a large image down.
 */
internal class ImageRequestFactory(
    private val densityFactor: Double,
    private val decoderFactory: DecoderFactory = LimitedSizeDecoderFactory(sampleDown = true)
) {

    fun create(
        source: Uri,
        tag: String,
        effect: ImageEffect? = null
    ): ImageRequest {
        return ImageRequest(
            source,
            densityFactor,
            effect,
            ResourceRequest.getBundleWithTag(tag),
            decoderFactory = decoderFactory
        )
    }
}
