/*
 * Builds a single coupon chip: a horizontal, vertically centered row with the coupon background
 * and 8dp side padding, holding an inflated text view whose text setText replaces.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.mediation.nda.R
import app.ui.view.AdViewExtensions

internal class ShoppingCouponItemView(context: Context) : LinearLayout(context), AdViewExtensions {

    private val textView: NasTextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.gfp__ad__image_renderer_overlay_coupon_bg)

        val hPadding = dpToPixels(HORIZONTAL_PADDING_IN_DP)
        setPadding(hPadding, 0, hPadding, 0)

        LayoutInflater.from(context)
                .inflate(R.layout.gfp__ad__image_renderer_overlay_coupon_item, this, true)

        // Throws if the inflated layout lacks this id, so the layout and the id must stay in step.
        textView = findViewById<NasTextView>(R.id.gfp__ad__image_renderer_overlay_coupon_text)!!
    }

    fun setText(text: String) {
        textView.text = text
    }

    companion object {
        private const val HORIZONTAL_PADDING_IN_DP = 8F
    }
}
