/*
 * Decodes a streamed image into a Bitmap while capping its estimated size at four bytes per pixel.
 * A first pass reads only the bounds. The decoder then either picks a power-of-two sample size
 * that fits the cap or rejects the image. It then rewinds the stream and decodes for real with the
 * same options.
 */
package image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import image.loader.FetchResult
import image.loader.StreamFetchResult
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.roundToInt
import annotations.ExperimentalMarker

class LimitedSizeDecoder(
    fetchResult: FetchResult,
    @get:ExperimentalMarker
    val maxSize: Int = 0,
    @get:ExperimentalMarker
    val sampleDown: Boolean = false,
) : BaseDecoder(fetchResult) {

    @Throws(IOException::class)
    override fun decode(): Bitmap {
        // Only stream-backed results can be decoded, and any other FetchResult fails here.
        if (fetchResult !is StreamFetchResult) {
            throw NoWhenBranchMatchedException()
        }

        return decodeStream(fetchResult.inputStream)
    }

    @Throws(IOException::class)
    fun decodeStream(stream: InputStream): Bitmap {
        val bitmap = stream.use {
            // A maxSize of zero or below falls back to MAX_SIZE, so the default constructor still
            // enforces a cap.
            val maxSizeWithFallback = maxSize.takeIf { it > 0 } ?: MAX_SIZE
            try {
                BufferedInputStream(it).use { s ->
                    // Bounds are read first, so the stream is rewound before the real decode
                    s.mark(MAX_SIZE)
                    createOptions().run {
                        inJustDecodeBounds = true
                        BitmapFactory.decodeStream(s, null, this)

                        if (sampleDown) {
                            // Halve the dimensions until the decoded size fits
                            var sampleSize = 1
                            // Example with the default cap: 4000x3000 gives 48,000,000 bytes at
                            // sample 1, and 2000x1500 gives 12,000,000 at sample 2, so
                            // inSampleSize becomes 2.
                            while (outWidth / sampleSize * (outHeight / sampleSize) * BYTES_PER_PIXEL > maxSizeWithFallback) {
                                sampleSize *= 2
                            }
                            inSampleSize = sampleSize
                        } else if (outWidth * outHeight * BYTES_PER_PIXEL > maxSizeWithFallback) {
                            // The default cap of 16,777,215 bytes is shown as 16 mb after
                            // rounding.
                            val maxSizeMb = (maxSizeWithFallback / 1024 / 1024f).roundToInt()
                            throw IOException(
                                "Failed to decode bitmap. Bitmap size is bigger than $maxSizeMb mb (w: $outWidth, h: $outHeight)."
                            )
                        }

                        inJustDecodeBounds = false
                        // Rewinds to the mark so the full decode starts from the same first byte
                        // the bounds pass read.
                        s.reset()
                        // This reuses the Options object, so the inSampleSize chosen above applies
                        // to this decode.
                        BitmapFactory.decodeStream(s, null, this)
                    }
                }
            } catch (e: OutOfMemoryError) {
                // Out-of-memory while decoding is reported as an IOException, which matches the
                // declared failure type.
                throw IOException("Failed to decode bitmap.", e)
            }
        }

        return bitmap ?: throw IOException("Failed to decode bitmap. bitmap is null.")
    }

    /**
     * Each decode gets a fresh Options instance, so bounds and sample size never carry over
     * between calls.
     */
    @ExperimentalMarker
    fun createOptions() = BitmapFactory.Options()


    companion object {
        // This serves as both the mark read limit and the fallback byte cap.
        const val MAX_SIZE = 16_777_215
        const val BYTES_PER_PIXEL = 4.0
    }

    class LimitedSizeDecoderFactory(
        private val maxSize: Int = 0,
        private val sampleDown: Boolean = false,
    ) : DecoderFactory {
        override fun create(fetchResult: FetchResult): BaseDecoder =
            LimitedSizeDecoder(fetchResult, maxSize, sampleDown)
    }

}
