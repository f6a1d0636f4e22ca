/*
 * A FrameLayout that reads optional light and dark drawable resource IDs from its XML attributes
 * once at construction. It returns the one matching a dark flag.
 */
package com.naver.gfpsdk

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.StyleableRes
import androidx.core.content.res.getResourceIdOrThrow
import kotlin.jvm.JvmOverloads

class GfpAdChoicesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null means the attribute was not set. Both stay writable, so they can change after
     * inflation.
     */
    var lightDrawableId: Int?
    var darkDrawableId: Int?

    init {
        // Both the default style attribute and the default style resource are 0, so theme defaults
        // supply no values here.
        val array = context.obtainStyledAttributes(attrs, R.styleable.GfpAdChoicesView, 0, 0)
        lightDrawableId = array.getDrawableId(
                index = R.styleable.GfpAdChoicesView_gfp__ad__ad_choices_drawable_light
        )
        darkDrawableId = array.getDrawableId(
                index = R.styleable.GfpAdChoicesView_gfp__ad__ad_choices_drawable_dark
        )
        // Recycled after both reads, so the array must not be used after this line.
        array.recycle()
    }

    internal fun getDrawableId(dark: Boolean): Int? {
        // There is no fallback: if dark is true and only the light ID is set, this returns null.
        return if (dark) darkDrawableId else lightDrawableId
    }

    // Returns null when the attribute is not set.
    private fun TypedArray.getDrawableId(@StyleableRes index: Int): Int? {
        // The lookup throws when the index has no resource value, and runCatching turns any such
        // exception into null.
        return kotlin.runCatching {
            this.getResourceIdOrThrow(index)
        }.getOrNull()
    }
}
