/*
 * Works out background settings for native simple ads from optional extension data, a theme source
 * and default and dark background styles. Pixel values are converted from dp through DeviceUtils
 * and kept in private nullable fields. getStyle and getExtendedBottomBackgroundHeight check the
 * dark theme on every call and rebuild their values when the mode or height changes. The special
 * DA margin and gradient height are computed once and then reused. clearCache sets every cached
 * field back to null so the next getter computes again.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import app.ads.core.DeviceUtils
import com.naver.gfpsdk.GfpNativeSimpleBackgroundStyle as NativeSimpleBackgroundStyle
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.services.adcall.Style.Companion.resolveRecordForResult
import com.naver.gfpsdk.internal.services.adcall.StyleRecord
import com.naver.gfpsdk.isDarkTheme
import com.naver.gfpsdk.mediation.NativeAdResolveResult

/**
 * Background-oriented helper for native simple ads.
 *
 * It resolves:
 * - background style result (StyleRecord)
 * - extended bottom background height and special DA sizes
 */
internal class NativeSimpleBackgroundOption(
    private val ext: NativeData.Extension?,
    private val theme: ThemeSource,
    private val resolveResult: NativeAdResolveResult,
    private val defaultBackgroundStyle: NativeSimpleBackgroundStyle? = null,
    private val darkBackgroundStyle: NativeSimpleBackgroundStyle? = null,
) {
    companion object {
        /**
         * Margin in dp added below the extended background for rich media; at a density of 2 it
         * becomes 16 px.
         */
        const val EXPANDABLE_AD_BOTTOM_MARGIN = 8f
    }

    /**
     * Dark-mode flag that cachedStyleRecord was built for; null forces a rebuild on the next
     * getStyle call.
     */
    private var lastIsDarkMode: Boolean? = null

    private var cachedStyleRecord: StyleRecord? = null
    private var cachedExtendedHeightDp: Float? = null
    private var cachedExtendedHeightPixels: Int? = null
    private var richMediaBottomMarginPixels: Int? = null
    private var cachedSpecialDAGradientHeightPixels: Int? = null
    private var cachedSpecialDAAdditionalMarginPixels: Int? = null

    /**
     * The dark height wins only when a dark style exists and its height is positive; for example,
     * dark 0 with default 40 gives 40, and no styles at all gives 0.
     */
    private fun calculateExtendedHeightDp(isDarkMode: Boolean): Float = if (isDarkMode && darkBackgroundStyle != null && darkBackgroundStyle.extendedBottomBackgroundHeight > 0f) {
        darkBackgroundStyle.extendedBottomBackgroundHeight
    } else {
        defaultBackgroundStyle?.extendedBottomBackgroundHeight ?: 0f
    }

    // Dark style when in dark mode and configured, otherwise the default style.
    private fun getConfiguredBackgroundStyle(isDarkMode: Boolean): NativeSimpleBackgroundStyle? = if (isDarkMode && darkBackgroundStyle != null) {
        darkBackgroundStyle
    } else {
        defaultBackgroundStyle
    }

    internal fun clearCache() {
        lastIsDarkMode = null
        cachedStyleRecord = null
        cachedExtendedHeightDp = null
        cachedExtendedHeightPixels = null
        richMediaBottomMarginPixels = null
        cachedSpecialDAGradientHeightPixels = null
        cachedSpecialDAAdditionalMarginPixels = null
    }

    fun getExtendedBottomBackgroundHeight(context: Context, isRichMedia: Boolean): Int {
        val isDarkMode = theme.resolvedTheme.isDarkTheme(context)
        val newHeightDp = calculateExtendedHeightDp(isDarkMode)

        // Update cached extended height if it changed or is missing.
        if (cachedExtendedHeightDp != newHeightDp || cachedExtendedHeightPixels == null) {
            cachedExtendedHeightDp = newHeightDp
            cachedExtendedHeightPixels = DeviceUtils.dpToPxRounded(context, newHeightDp)
        }
        val bottomMargin = if (isRichMedia) {
            // Converted on first rich-media use and reused after that, even if the density
            // changes.
            richMediaBottomMarginPixels ?: DeviceUtils.dpToPxRounded(context, EXPANDABLE_AD_BOTTOM_MARGIN).also {
                richMediaBottomMarginPixels = it
            }
        } else {
            0
        }
        // Example: 40 dp at density 2 for rich media gives 80 + 16 = 96 px; non-rich media gives
        // 80.
        return (cachedExtendedHeightPixels ?: 0) + bottomMargin
    }

    fun getSpecialDAAdditionalMargin(context: Context): Int {
        // Read only from the default style and cached regardless of theme, so dark mode never
        // changes it.
        cachedSpecialDAAdditionalMarginPixels?.let {
            return it
        }
        return DeviceUtils.dpToPxRounded(
            context,
            defaultBackgroundStyle?.specialDAAdditionalMargin ?: 0f,
        ).also {
            cachedSpecialDAAdditionalMarginPixels = it
        }
    }

    fun getSpecialDAGradientHeight(context: Context): Int {
        cachedSpecialDAGradientHeightPixels?.let {
            return it
        }
        return DeviceUtils.dpToPxRounded(
            context,
            defaultBackgroundStyle?.specialDAGradientHeight ?: 0f,
        ).also {
            cachedSpecialDAGradientHeightPixels = it
        }
    }

    /**
     * Resolve background StyleRecord for the ad.
     *
     * Priority:
     * 1) ext.style
     * 2) configured background styles (default/dark), cached per dark mode for later reuse
     */
    fun getStyle(context: Context): StyleRecord? {
        val isDarkMode = theme.resolvedTheme.isDarkTheme(context)
        // A style in the extension data takes priority and is resolved fresh on every call,
        // skipping the cache.
        ext?.style?.let { style ->
            return style.resolveRecordForResult(context, theme, resolveResult)
        }
        // When the configured style is null the record stays null, so this branch runs again on
        // every call.
        if (lastIsDarkMode != isDarkMode || cachedStyleRecord == null) {
            val styleHolder = getConfiguredBackgroundStyle(isDarkMode)

            cachedStyleRecord = styleHolder?.toStyleRecord()
            lastIsDarkMode = isDarkMode
        }
        return cachedStyleRecord
    }

    fun isUseBottomGradient(context: Context): Boolean {
        val isDarkMode = theme.resolvedTheme.isDarkTheme(context)
        val styleHolder = getConfiguredBackgroundStyle(isDarkMode)
        // Not cached; with no configured style the answer is false.
        return styleHolder?.useBottomGradient ?: false
    }
}
