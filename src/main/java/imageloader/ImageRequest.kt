package imageloader

import android.net.Uri
import android.os.Bundle
import image.decode.BaseDecoder.DecoderFactory
import image.decode.PlainDecoder.PlainDecoderFactory
import image.effects.ImageEffect

/**
 * The ad SDK's image request: where the image is, the density factor it is asked for, the effect
 * applied to the decoded image, extras (the resource tag the resolve gives it) and how it is decoded.
 */
class ImageRequest @JvmOverloads constructor(
    val uri: Uri,
    val scale: Double,
    val effect: ImageEffect? = null,
    val extra: Bundle? = null,
    val decoderFactory: DecoderFactory = PlainDecoderFactory(),
)
