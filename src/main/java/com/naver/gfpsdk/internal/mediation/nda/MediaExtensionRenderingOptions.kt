/*
 * Carries the settings used to build an extension view: the resolved theme, optional rich-media
 * options, a max-height provider with a library default, a required extended bottom background
 * height, an optional background callback and local extras. The companion also holds two string
 * key constants.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.widget.FrameLayout
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.ThemeMode

internal data class MediaExtensionRenderingOptions(
    val resolvedTheme: ThemeMode,
    val richMediaRenderingOptions: RichMediaRenderingOptions? = null,
    val maxHeightProvider: GfpNativeSimpleAdOptions.MaxHeightProvider = GfpNativeSimpleAdOptions.defaultMaxHeightProvider,
    val extendedBottomBackgroundHeight: Int,
    val internalBackgroundViewProvider: ((String?, FrameLayout) -> Unit)? = null,
    val localExtras: Map<String, Any> = emptyMap()
) {
    companion object {
        internal const val USE_BOTTOM_GRADIENT_KEY = "useBottomGradient"
        internal const val SPECIAL_DA_GRADIENT_HEIGHT_KEY = "specialDAGradientHeight"
    }
}
