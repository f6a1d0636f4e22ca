/*
 * Decodes a streamed image into a Bitmap at full size, with no size check or sampling, and closes
 * the stream afterwards.
 */
package image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import image.loader.FetchResult
import image.loader.StreamFetchResult
import java.io.IOException
import java.io.InputStream

class PlainDecoder(fetchResult: FetchResult) : BaseDecoder(fetchResult) {
    @Throws(IOException::class)
    override fun decode(): Bitmap {
        // Only stream-backed results can be decoded, and any other FetchResult fails here.
        if (fetchResult !is StreamFetchResult) {
            throw NoWhenBranchMatchedException()
        }

        return decodeStream(fetchResult.inputStream)
    }

    @Throws(IOException::class)
    private fun decodeStream(stream: InputStream): Bitmap {
        val bitmap = stream.use {
            try {
                BitmapFactory.decodeStream(it, null, null)
            } catch (e: OutOfMemoryError) {
                // Out-of-memory while decoding is rethrown as an IOException.
                throw IOException("Failed to decode bitmap.", e)
            }
        }

        // A null from BitmapFactory, as for data it cannot decode, also becomes an IOException, so
        // callers always get either a Bitmap or an exception.
        return bitmap ?: throw IOException("Failed to decode bitmap. bitmap is null.")
    }

    class PlainDecoderFactory : DecoderFactory {
        override fun create(fetchResult: FetchResult): BaseDecoder =
            PlainDecoder(fetchResult)
    }
}
