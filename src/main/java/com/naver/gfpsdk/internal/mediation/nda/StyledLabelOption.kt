package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.isDarkTheme

/**
 * Style values are read once at construction. Only the light or dark choice is made on each call.
 */
internal data class StyledLabelOption(
    override val text: String,
    private val theme: ThemeSource,
    private val style: NativeAsset.LabelStyle
) : TextAsset {
    /**
     * Declaration order matters: each dark-theme value falls back to the default value declared
     * above it, which must already be set. A missing bold flag means false.
     */
    override val isBold: Boolean = style.defaultValue?.isBoldValue ?: false
    override val isBoldInDarkTheme: Boolean = style.darkValue?.isBoldValue ?: isBold

    override val textColor: Int? = style.defaultValue?.textColorValue
    override val textColorInDarkTheme: Int? = style.darkValue?.textColorValue ?: textColor

    override val highlightedBgColor: Int? = style.defaultValue?.bgColorValue
    override val highlightedBgColorInDarkTheme: Int? = style.darkValue?.bgColorValue ?: highlightedBgColor

    /**
     * bgColor reads defaultBgColorValue, while highlightedBgColor reads bgColorValue.
     */
    override val bgColor: Int? = style.defaultValue?.defaultBgColorValue
    override val bgColorInDarkTheme: Int? = style.darkValue?.defaultBgColorValue ?: bgColor

    override val borderColor: Int? = style.defaultValue?.borderColorValue
    override val borderColorInDarkTheme: Int? = style.darkValue?.borderColorValue ?: borderColor

    override val labelSpans: List<NativeAsset.LabelSpan>? = style.defaultValue?.labelSpansValue
    override val labelSpansInDarkTheme: List<NativeAsset.LabelSpan>? = style.darkValue?.labelSpansValue ?: labelSpans

    /**
     * The theme is checked on every call, so one instance follows a context switching between
     * light and dark mode.
     */
    override fun isBold(context: Context): Boolean = if (theme.resolvedTheme.isDarkTheme(context)) {
        isBoldInDarkTheme
    } else {
        isBold
    }

    override fun getTextColor(context: Context): Int? = if (theme.resolvedTheme.isDarkTheme(context)) {
        textColorInDarkTheme
    } else {
        textColor
    }

    override fun getHighlightedBgColor(context: Context): Int? = if (theme.resolvedTheme.isDarkTheme(context)) {
        highlightedBgColorInDarkTheme
    } else {
        highlightedBgColor
    }

    override fun getBgColor(context: Context): Int? = if (theme.resolvedTheme.isDarkTheme(context)) {
        bgColorInDarkTheme
    } else {
        bgColor
    }

    override fun getBorderColor(context: Context): Int? = if (theme.resolvedTheme.isDarkTheme(context)) {
        borderColorInDarkTheme
    } else {
        borderColor
    }

    override fun getLabelSpans(context: Context): List<NativeAsset.LabelSpan>? = if (theme.resolvedTheme.isDarkTheme(context)) {
        labelSpansInDarkTheme
    } else {
        labelSpans
    }
}
