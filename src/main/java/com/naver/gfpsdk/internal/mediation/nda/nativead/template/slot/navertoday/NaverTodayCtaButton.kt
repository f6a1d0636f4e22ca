/*
 * A FrameLayout that inflates the CTA button layout and colors its text, arrow and background
 * according to a light or dark style. Setting labelResource writes the label text, and setting
 * style applies that style's colors. The highlighted flag swaps the background between the label's
 * highlight color (or a default) and the style's color. applyRatioCase copies padding and text
 * size from a NaverTodayCase. The child views are looked up lazily, so they resolve only after
 * init has inflated the layout.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import android.graphics.Color
import app.ui.view.AdViewExtensions
import com.naver.gfpsdk.internal.mediation.nda.raw.LabelResource
import com.naver.gfpsdk.mediation.nda.R

internal class NaverTodayCtaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), AdViewExtensions {

    enum class Style {
        LIGHT {
            override val ctaBgColor: Int = R.color.gfp__ad__naver_today_cta_bg_color_light
            override val ctaTextColor: Int = R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_light
            override val ctaArrowImg: Int = R.drawable.gfp__ad__naver_today_arrow_light
        },
        DARK {
            override val ctaBgColor: Int = R.color.gfp__ad__naver_today_cta_bg_color_dark
            override val ctaTextColor: Int = R.color.gfp__ad__bon_ui_neutral_foreground_subtle_1_dark
            override val ctaArrowImg: Int = R.drawable.gfp__ad__naver_today_arrow_dark
        }
        ;

        @get:ColorRes
        abstract val ctaBgColor: Int
        @get:ColorRes
        abstract val ctaTextColor: Int
        @get:DrawableRes
        abstract val ctaArrowImg: Int

        /**
         * This replaces the whole background, so changing style shows the style color even while
         * highlighted is true.
         */
        fun apply(target: NaverTodayCtaButton) {
            target.background = ColorDrawable(ContextCompat.getColor(target.context, ctaBgColor))
            target.ctaText.setTextColor(ContextCompat.getColor(target.context, ctaTextColor))
            target.ctaArrow.setImageResource(ctaArrowImg)
        }
    }

    /**
     * Resolved on first access; the !! throws if the inflated layout lacks this id.
     */
    private val ctaText: TextView by lazy {
        findViewById<TextView>(R.id.gfp__ad__naver_today_cta_text)!!
    }

    private val ctaArrow: ImageView by lazy {
        findViewById<ImageView>(R.id.gfp__ad__naver_today_cta_arrow)!!
    }

    init {
        inflate(context, R.layout.gfp__ad__naver_today_cta_button, this)
    }

    var labelResource: LabelResource? = null
        set(value) {
            field = value
            // A null label clears the text.
            ctaText.text = value?.text
        }

    /**
     * A default value does not run the setter, so LIGHT colors stay unapplied until style is
     * assigned.
     */
    var style: Style = Style.LIGHT
        set(value) {
            field = value
            value.apply(this)
        }

    var highlighted: Boolean = false
        set(value) {
            field = value
            background = ColorDrawable(
                if (value) {
                    // The label's color is used as a color int directly; if the label or its
                    // option is missing, the default blue is used.
                    labelResource?.labelOption?.highlightedBgColor ?: CTA_HIGHLIGHTED_BG_COLOR_DEFAULT
                } else {
                    ContextCompat.getColor(context, style.ctaBgColor)
                }
            )
        }

    fun applyRatioCase(case: NaverTodayCase) {
        setPadding(case.ctaPaddingLeftInPixels, 0, case.ctaPaddingRightInPixels, 0)
        // The size is given in raw pixels because NaverTodayCase has already converted it from dp.
        ctaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, case.ctaTextSizeInPixels)
    }

    val text: CharSequence
        get() = ctaText.text

    companion object {
        /**
         * Parsed once when the companion is initialized.
         */
        private val CTA_HIGHLIGHTED_BG_COLOR_DEFAULT = Color.parseColor("#6f9dd7")
    }
}
