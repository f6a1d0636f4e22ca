/*
 * Lets image loading code read and set an ImageView's drawable through the ImageTarget type.
 * Equality and hashCode depend only on the wrapped view, so two targets wrapping one view count as
 * the same target.
 */
package app.imagetarget

import android.graphics.drawable.Drawable
import android.widget.ImageView

internal open class ImageViewTarget(override val view: ImageView) : ImageTarget<ImageView>() {
    override val drawable: Drawable?
        get() = view.getDrawable()

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageViewTarget) return false
        val that: ImageViewTarget = other
        if (view == that.view) return true

        return false
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }

    override fun toString(): String {
        return "ImageViewTarget(view=" + view + ")"
    }
}
