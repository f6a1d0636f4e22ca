/*
 * Each decoder wraps the FetchResult it was built from and turns it into a Bitmap, and a
 * DecoderFactory builds one decoder per result.
 */
package image.decode

import android.graphics.Bitmap
import image.loader.FetchResult
import java.io.IOException

abstract class BaseDecoder(val fetchResult: FetchResult) {
    @Throws(IOException::class)
    abstract fun decode(): Bitmap

    fun interface DecoderFactory {
        fun create(fetchResult: FetchResult): BaseDecoder
    }
}
