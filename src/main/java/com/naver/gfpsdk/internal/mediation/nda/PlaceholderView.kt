/*
 * Fills a frame with a placeholder: a background colour and an optional centered image. Each uses
 * its dark variant when the resolved theme is dark and that variant exists, and otherwise uses the
 * default. Both are applied once in init, so later theme changes are not picked up. During
 * measurement, intrinsic sizing gives the image a square that depends on the frame's width, and
 * fixed sizing gives it the configured dp dimensions. The frame itself always takes the sizes from
 * its specs.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads.core.DeviceUtils
import app.ads.core.ViewMeasure
import app.ui.view.AdViewExtensions
import com.naver.gfpsdk.Placeholder
import com.naver.gfpsdk.Placeholder.Image.Size.Fixed
import com.naver.gfpsdk.Placeholder.Image.Size.Intrinsic
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.isDarkTheme

@SuppressLint("ViewConstructor")
internal class PlaceholderView(
    private val context: Context,
    private val resolvedTheme: ThemeMode,
    private val placeholder: Placeholder = Placeholder.placeholder,
) : FrameLayout(context), AdViewExtensions {

    private var centerImage: ImageView? = null

    init {
        setBackground()
        setImage()
    }

    private fun setBackground() {
        val bgImpl = placeholder.background

        val default = bgImpl.default
        val dark = bgImpl.dark

        if (resolvedTheme.isDarkTheme(context) && dark != null) {
            setBackgroundColor(dark)
        } else {
            setBackgroundColor(default)
        }
    }

    private fun setImage() {
        // With no image configured, only the background shows and centerImage stays null, which
        // onMeasure handles with its null-safe calls.
        val image = this.placeholder.image ?: return
        val defaultRes = image.default
        val darkRes = image.dark

        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        centerImage = ImageView(context).apply {
            layoutParams = params
            if (resolvedTheme.isDarkTheme(context) && darkRes != null) {
                setImageResource(darkRes)
            } else {
                setImageResource(defaultRes)
            }
        }
        addView(centerImage)
    }

    companion object {
        private const val LARGE_VIEW_THRESHOLD_DP = 220.0F
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val size = this.placeholder.image?.size
        when (size) {
            is Intrinsic -> {
                centerImage?.let {
                    // 뷰 너비(dp)에 따라 이미지 크기를 정한다.
                    val sizeDp =
                        if (pxToDp(width.toFloat()) >= LARGE_VIEW_THRESHOLD_DP) {
                            100f
                        } else {
                            84f
                        }
                    val px = DeviceUtils.dpToPxRounded(context, sizeDp)
                    ViewMeasure.measureExactly(it, px, px)
                }
            }
            is Fixed -> {
                centerImage?.let {
                    ViewMeasure.measureExactly(
                        it,
                        DeviceUtils.dpToPxRounded(context, size.width),
                        DeviceUtils.dpToPxRounded(context, size.height)
                    )
                }
            }
            null -> {}
        }
        // Spec sizes are used as they are, whatever the measure mode, and the children play no
        // part in them.
        setMeasuredDimension(width, height)
    }
}
