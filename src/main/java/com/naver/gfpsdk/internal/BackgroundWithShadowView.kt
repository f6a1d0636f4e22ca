/*
 * Draws an optionally rounded box made of up to three layers: a blurred outer shadow, a solid
 * fill, and a bottom gradient used only in dark theme. applyStyle turns a StyleRecord into pixel
 * sizes, colours and 0–255 alphas, and applyTheme picks the gradient drawable. setAlpha,
 * setGradientAlpha and applyShadowBlur change single values afterwards. draw reads all of these on
 * every pass and shares one Paint, so each layer sets every Paint property it relies on.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import app.ads.core.ColorUtils
import com.naver.gfpsdk.R
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.services.adcall.StyleRecord
import com.naver.gfpsdk.isDarkTheme
import kotlin.math.roundToInt
import androidx.core.content.ContextCompat
import app.ui.view.AdViewExtensions

internal class BackgroundWithShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), AdViewExtensions {

    /**
     * Null means no fill is drawn. This is also the result when the style gives no colour or its
     * colour string fails to parse.
     */
    @VisibleForTesting
    internal var mainColor: Int? = null
    /**
     * Null means draw skips the shadow layer entirely.
     */
    @VisibleForTesting
    internal var shadowColor: Int? = null
    private var shadowLeft: Float = 0f
    private var shadowTop: Float = 0f
    private var shadowBlur: Float = 0f
    internal var shadowRadius: Float = 0f

    /**
     * The style's alpha scaled to 0–255 without rounding. draw divides by it to find how far
     * setAlpha has faded the view from its styled opacity.
     */
    private var maxAlpha: Float = 0f
    private var shadowAlpha: Int = 0
    /**
     * Fill alpha from 0 to 255. applyStyle sets it from the style, and setAlpha replaces it later.
     */
    @VisibleForTesting
    internal var inputAlpha: Int = 0

    /**
     * A bit set of the BASIS_* flags. It picks which margins can cap the blur in getShadowBlur.
     */
    internal var shadowBasis: Int = BASIS_NONE

    @VisibleForTesting
    internal var extendedBottomBackgroundHeight: Int = 0
    @VisibleForTesting
    internal var bottomGradientDrawable: Drawable? = null
    @VisibleForTesting
    internal var gradientAlpha: Float = 1f

    private val path: Path = Path()
    private val rect: RectF = RectF()

    @VisibleForTesting
    internal var theme: ThemeMode? = null
    @VisibleForTesting
    internal val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Both colours are reset first, so a null record or a parse failure leaves the matching layer
     * undrawn. The string colour wins when it is not blank; otherwise the Int field is used. If
     * parsing the background colour throws, the shadow colour is not read at all.
     */
    fun applyStyle(styleRecord: StyleRecord?) {
        mainColor = null
        shadowColor = null

        try {
            styleRecord?.let {
                it.bgColor?.takeIf(String::isNotBlank)?.let { color ->
                    mainColor = with(ColorUtils) { color.parseColor() }
                } ?: run { mainColor = it.bgColorInt }
            }
            styleRecord?.let {
                it.shadowColor?.takeIf(String::isNotBlank)?.let { color ->
                    shadowColor = with(ColorUtils) { color.parseColor() }
                } ?: run { shadowColor = it.shadowColorInt }
            }
        } catch (throwable: Throwable) {
            // Color parsing failures are ignored.
        }

        shadowLeft = dpToPxFloor(floatOrDefault(styleRecord?.shadowX))
        shadowTop = dpToPxFloor(floatOrDefault(styleRecord?.shadowY))
        shadowBlur = dpToPxFloor(floatOrDefault(styleRecord?.shadowBlur))
        shadowRadius = dpToPxFloor(floatOrDefault(styleRecord?.radius))

        // Kept apart from inputAlpha so draw can compare a later setAlpha value against the styled
        // alpha.
        maxAlpha = floatOrDefault(styleRecord?.alpha) * 255f
        inputAlpha = floatOrDefault(styleRecord?.alpha).times(255f).roundToInt()
        shadowAlpha = floatOrDefault(styleRecord?.shadowAlpha).times(255f).roundToInt()
    }

    fun applyTheme(
        extendedBottomBackgroundHeight: Int,
        theme: ThemeMode? = null
    ) {
        this.extendedBottomBackgroundHeight = extendedBottomBackgroundHeight

        // The drawable is reloaded only when a non-null theme differs from the current one. A null
        // theme keeps the previous gradient.
        if (theme != null && this.theme != theme) {
            this.theme = theme

            val context = context
            bottomGradientDrawable = if (theme.isDarkTheme(context)) {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.gfp__ad__native_simple_background_bottom_gradient
                )
            } else {
                null
            }
        }
    }

    @VisibleForTesting
    internal fun floatOrDefault(number: Number?, defaultValue: Float = 0f): Float {
        return number?.toFloat() ?: defaultValue
    }

    private fun drawBottomGradient(canvas: Canvas) {
        // Example: height 100 with a 40 px extension puts the gradient band at y 60..100. A taller
        // extension is clamped to start at 0.
        if (extendedBottomBackgroundHeight <= 0 || height <= 0) return

        // When the corner radius reaches half the height, the rounded corners would take the whole
        // height, so no gradient is drawn.
        if (height / 2f <= shadowRadius) return

        val bitmap: Drawable = bottomGradientDrawable ?: return
        val shadowTop: Int = maxOf(height - extendedBottomBackgroundHeight, 0)
        bitmap.setBounds(0, shadowTop, width, height)
        // gradientAlpha 0.5 gives 128; values above 1 are capped at 255.
        bitmap.alpha = (gradientAlpha * 255).roundToInt().coerceAtMost(255)

        if (shadowRadius > 0f) {
            val saveCount = canvas.save()
            try {
                path.reset()
                rect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
                // The radius is clamped to half the canvas size so addRoundRect gets a valid
                // shape. The clip is restored in finally so later drawing is not clipped.
                val radius = shadowRadius.coerceAtMost(canvas.width / 2f).coerceAtMost(canvas.height / 2f)
                path.addRoundRect(rect, radius, radius, Path.Direction.CW)
                canvas.clipPath(path)
                bitmap.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        } else {
            bitmap.draw(canvas)
        }
    }

    fun setGradientAlpha(gradientAlpha: Float) {
        this.gradientAlpha = gradientAlpha.coerceIn(0f, 1f)
    }

    /**
     * Does not call super, so the view's own alpha is unchanged. Only the fill and shadow alphas
     * used in draw follow this value.
     */
    override fun setAlpha(alpha: Float) {
        inputAlpha = (alpha * 255).roundToInt()
        invalidate()
    }

    // Limits the blur to the margins on the sides selected by shadowBasis.
    /** Sets the shadow blur (in pixels, as the margins beside it) and redraws. */
    internal fun applyShadowBlur(blur: Int) {
        shadowBlur = blur.toFloat()
        invalidate()
    }

    @VisibleForTesting
    internal fun getShadowBlur(): Float {
        // Result is the smallest of the blur and each selected margin. Example: blur 12 with
        // TOP|BOTTOM and margins 8 and 10 gives 8. Without MarginLayoutParams, a selected side
        // counts as 0.
        val values = mutableListOf(shadowBlur)
        if ((shadowBasis and BASIS_TOP) == BASIS_TOP) {
            values += (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.toFloat() ?: 0f
        }
        if ((shadowBasis and BASIS_BOTTOM) == BASIS_BOTTOM) {
            values += (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.toFloat() ?: 0f
        }
        if ((shadowBasis and BASIS_LEFT) == BASIS_LEFT) {
            values += (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?.toFloat() ?: 0f
        }
        if ((shadowBasis and BASIS_RIGHT) == BASIS_RIGHT) {
            values += (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin?.toFloat() ?: 0f
        }
        return values.minOrNull() ?: shadowBlur
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // The shadow fades in proportion to setAlpha. Example: style alpha 0.8 (maxAlpha 204) and
        // setAlpha(0.4) (inputAlpha 102) give a ratio of 0.5; with shadowAlpha 128 the paint alpha
        // is 64. A 0/0 ratio is NaN and falls back to the view's alpha times shadowAlpha.
        shadowColor?.let { color ->
            val alphaRatio = (inputAlpha / maxAlpha).coerceAtMost(1f) * shadowAlpha
            val validRatio = if (alphaRatio.isNaN()) null else alphaRatio
            val paintAlpha = (validRatio ?: (alpha * shadowAlpha)).roundToInt()
            // The shadow rectangle starts at the offset but ends at the view's far edges, and
            // OUTER blur paints only outside that shape.
            val shadowBounds = RectF(shadowLeft, shadowTop, width.toFloat(), height.toFloat())
            paint.color = color
            // BlurMaskFilter rejects a radius of zero or less, so a blur capped to 0 is raised to
            // 0.01.
            paint.maskFilter = BlurMaskFilter(getShadowBlur().coerceAtLeast(0.01f), BlurMaskFilter.Blur.OUTER)
            paint.alpha = paintAlpha
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(shadowBounds, shadowRadius, shadowRadius, paint)
        }

        mainColor?.let { color ->
            val mainBounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
            paint.color = color
            // The shared paint still carries the shadow's blur filter, so it is cleared here.
            paint.maskFilter = null
            paint.alpha = inputAlpha
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(mainBounds, shadowRadius, shadowRadius, paint)
        }

        drawBottomGradient(canvas)
    }

    companion object {

        // Bit flags for shadowBasis.
        const val BASIS_NONE: Int = 0x00
        const val BASIS_LEFT: Int = 0x01
        const val BASIS_RIGHT: Int = 0x02
        const val BASIS_TOP: Int = 0x04
        const val BASIS_BOTTOM: Int = 0x08
    }
}
