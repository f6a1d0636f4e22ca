package image.effects

import android.graphics.Bitmap

/** An effect an image request applies to the decoded bitmap ([key] names the effect and its settings). */
interface ImageEffect {
    val key: String

    fun transform(input: Bitmap): Bitmap
}
