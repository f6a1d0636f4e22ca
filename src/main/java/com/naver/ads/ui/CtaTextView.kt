/*
 * Shows call-to-action text and attaches a DrawableSpan carrying an arrow drawable to the first
 * %%GT_IMG%% marker in it. The constructor reads the background flag, the arrow drawable and the
 * arrow margins from styled attributes, and then sets initialized. setText checks that flag
 * because the TextView constructor can call it before these fields have values. Text that arrives
 * that early is shown raw and applied again later through a posted Runnable.
 */
package com.naver.ads.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.TextView
import app.ads.core.DeviceUtils
import com.naver.gfpsdk.ResourceIds
import java.util.regex.Pattern

/**
 * A TextView used for displaying CTA text.
 */
internal open class CtaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NasTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Matches the literal ten-character marker. Only its first match in a text gets the arrow
         * span.
         */
        private val GT_IMAGE_PATTERN = Pattern.compile("\\%\\%GT_IMG\\%\\%")

        private const val BACKGROUND_COLOR = "#66000000"
        /**
         * Arrow margins in dp. They are converted to pixels in init only when the matching
         * attribute is absent.
         */
        private const val DEFAULT_MARGIN_LEFT = 0F
        private const val DEFAULT_MARGIN_RIGHT = 4F
    }

    private val showBackground: Boolean
    private val arrowDrawable: Int
    private val arrowMarginLeft: Float
    private val arrowMarginRight: Float
    private var pendingTextUpdate: Runnable? = null
    /**
     * Stays false while the superclass constructor runs, so setText can tell that the attribute
     * fields below are not yet read.
     */
    private var initialized = false

    init {
        context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CtaTextView).apply {
            showBackground =
                getBoolean(ResourceIds.Styleable.CtaTextView_naver__ads__show_background, true)
            arrowDrawable = getResourceId(
                ResourceIds.Styleable.CtaTextView_naver__ads__arrow_drawable,
                ResourceIds.Drawables.naver__ads__cta_arrow
            )
            arrowMarginLeft = getDimension(
                ResourceIds.Styleable.CtaTextView_naver__ads__arrow_marginLeft,
                DeviceUtils.dpToPx(context, DEFAULT_MARGIN_LEFT)
            )
            arrowMarginRight = getDimension(
                ResourceIds.Styleable.CtaTextView_naver__ads__arrow_marginRight,
                DeviceUtils.dpToPx(context, DEFAULT_MARGIN_RIGHT)
            )
            recycle()
        }
        showBackground(showBackground)

        // CTA TextView 크기 조건 제거
        minWidth = 0
        minHeight = 0

        initialized = true
    }

    private fun showBackground(showBackground: Boolean) {
        background = if (showBackground) PaintDrawable(Color.parseColor(BACKGROUND_COLOR)) else null
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // The arrow fields are still unset here. The raw text is shown, and the same call is
        // posted to the view's queue so that it runs again once initialized is true.
        if (!initialized) {
            super.setText(text, type)
            pendingTextUpdate = Runnable {
                setText(text, type)
            }
            post(pendingTextUpdate)
            return
        }

        // Passes the recorded pre-init Runnable to removeCallbacks and forgets it, because this
        // call now applies the spans itself.
        removeCallbacks(pendingTextUpdate)
        pendingTextUpdate = null

        val unwrapText = if (text == null) {
            text
        } else {
            val matcher = GT_IMAGE_PATTERN.matcher(text)
            // Only the first match is spanned. For "Learn more%%GT_IMG%%" the span covers indices
            // 10 to 20, and any second marker stays plain text.
            if (matcher.find()) {
                val group = matcher.group()
                val ss = SpannableString(text)
                ss.setSpan(
                    DrawableSpan(
                        context,
                        arrowDrawable,
                        startMargin = arrowMarginLeft,
                        endMargin = arrowMarginRight
                    ),
                    matcher.start(),
                    matcher.start() + group.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss
            } else {
                text
            }
        }
        super.setText(unwrapText, type)
    }
}
