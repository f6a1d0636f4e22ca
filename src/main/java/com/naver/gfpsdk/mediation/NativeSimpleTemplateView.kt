/*
 * Base for simple template views that always fit their space, setting FIT resize mode on creation.
 * The aspect ratio is base width over base height in dp, for example 320 by 100 gives 3.2.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import com.naver.gfpsdk.GfpNativeAdView

abstract class NativeSimpleTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeTemplateView(context, attrs, defStyleAttr) {

    init {
        resizeMode = ResizeMode.FIT
    }

    override val aspectRatio: Float
        get() = baseWidthInDp / baseHeightInDp

    abstract fun bind(
        adView: GfpNativeAdView,
        assetProvider: NativeAssetProvider,
        isDarkMode: Boolean
    )
}
