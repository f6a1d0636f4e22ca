package transform

import android.graphics.Bitmap
import sizing.Size

/**
 * Subclasses must put every parameter that changes the output into cacheKey, because equality and
 * hashing use nothing else.
 */
internal abstract class Transformation {

    /** A unique key that identifies this transformation. */
    abstract val cacheKey: String

    /** Convert [input] into its final form. */
    abstract suspend fun transform(input: Bitmap, size: Size): Bitmap?

    /** Equality is determined using the [cacheKey]. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of different subclasses are equal whenever their keys match.
        return other is Transformation && cacheKey == other.cacheKey
    }

    /** The hash code is based on the [cacheKey]. */
    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun toString(): String {
        return "${this::class.simpleName}(cacheKey=$cacheKey)"
    }

}
