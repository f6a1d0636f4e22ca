package com.naver.gfpsdk.internal.mediation

import android.net.Uri
import image.decode.BaseDecoder.DecoderFactory
import image.decode.LimitedSizeDecoder.LimitedSizeDecoderFactory
import image.effects.ImageEffect
import coil3.request.ImageRequest

/**
 * Every request from this factory shares one density factor and decoder factory; the default
 * decoder factory is built with downsample = true.
 */
internal class ImageRequestFactory(
    private val densityFactor: Double,
    private val decoderFactory: DecoderFactory = LimitedSizeDecoderFactory(downsample = true)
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
