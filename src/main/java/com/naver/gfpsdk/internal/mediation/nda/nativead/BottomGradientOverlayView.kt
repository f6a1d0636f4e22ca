/*
 * Paints a band along the bottom of the view that fades from fully transparent to an opaque light
 * or dark fill, with the height and theme set through configure. onDraw builds the shader and
 * reuses it until configure changes a value or the view's size changes.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import androidx.annotation.VisibleForTesting
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.isDarkTheme
import app.ui.view.AdViewExtensions

internal class BottomGradientOverlayView(context: Context) : View(context), AdViewExtensions {

    companion object {
        private const val GRADIENT_TRANSITION_DP = 12f

        /**
         * Each pair shares one color and differs only in alpha, so the fade keeps a single hue.
         */
        private const val LIGHT_TRANSPARENT = 0x00EDF0F4
        private const val LIGHT_OPAQUE = 0xFFEDF0F4.toInt()
        private const val DARK_TRANSPARENT = 0x00131313
        private const val DARK_OPAQUE = 0xFF131313.toInt()
    }

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Length in pixels of the fade at the top of the band; the rest of the band is solid.
     */
    private val gradientTransitionSize = dpToPxFloor(GRADIENT_TRANSITION_DP)

    /**
     * 외부에서 설정하는 하단 그라데이션 높이. 0 이하이면 그리지 않음.
     */
    @VisibleForTesting
    internal var gradientHeight: Int = 0
        private set

    @VisibleForTesting
    internal var theme: ThemeMode? = null
        private set

    /**
     * Shader for the last drawn size. It is cleared by configure, so a theme change needs no
     * separate cache key.
     */
    private var cachedShader: LinearGradient? = null
    private var cachedWidth = 0
    private var cachedHeight = 0

    init {
        // The overlay does not claim clicks or focus.
        isClickable = false
        isFocusable = false
    }

    /**
     * 그라데이션 높이와 테마를 설정하고, 값이 바뀐 경우 다시 그린다.
     */
    fun configure(gradientHeight: Int, theme: ThemeMode) {
        val changed = this.gradientHeight != gradientHeight || this.theme != theme
        this.gradientHeight = gradientHeight
        this.theme = theme
        if (changed) {
            cachedShader = null
            invalidate()
        }
    }

    public override fun onDraw(canvas: Canvas) {
        if (gradientHeight <= 0 || width <= 0 || height <= 0) return
        // A null theme draws the light colors.
        val isDark = theme?.isDarkTheme(context) ?: false
        val opaque = if (isDark) DARK_OPAQUE else LIGHT_OPAQUE
        val transparent = if (isDark) DARK_TRANSPARENT else LIGHT_TRANSPARENT

        val bottom = height.toFloat()
        // Clamped at 0, so a band taller than the view covers all of it.
        val top = (height - gradientHeight).coerceAtLeast(0).toFloat()

        if (cachedShader == null || cachedWidth != width || cachedHeight != height) {
            // Fraction of the band taken by the fade. For example, a 24px fade over a 48px band
            // gives 0.5, and a band shorter than the fade clamps to 1, so it fades across its
            // whole height.
            val transitionRatio = (gradientTransitionSize / gradientHeight.toFloat()).coerceIn(0f, 1f)
            cachedShader = LinearGradient(
                0f, top, 0f, bottom,
                intArrayOf(transparent, opaque, opaque),
                floatArrayOf(0f, transitionRatio, 1f),
                Shader.TileMode.CLAMP
            )
            cachedWidth = width
            cachedHeight = height
        }

        gradientPaint.shader = cachedShader
        canvas.drawRect(0f, top, width.toFloat(), bottom, gradientPaint)
    }
}
