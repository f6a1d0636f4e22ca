/*
 * Turns a server label style into a TextAsset by resolving each styled attribute once, at
 * construction, into a default value and a dark value. A dark value falls back to the default when
 * the dark style or that attribute is missing, and a missing default gives null, or false for
 * boldness. The getters that take a context choose between the pair on every call, based on the
 * theme.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.isDarkTheme

/**
 * As a data class, equality and hashCode use only text, theme and style, not the derived fields.
 */
internal data class StyledLabelOption(
    private val text: String,
    private val theme: ThemeSource,
    private val style: NativeAsset.LabelStyle
) : TextAsset {
    private val isBold: Boolean = style.defaultValue?.isBoldValue ?: false
    /**
     * Example: if the default is bold and the dark style's isBoldValue is null, this is true; if
     * only the dark style sets bold, isBold is false and this is true.
     */
    private val isBoldInDarkTheme: Boolean = style.darkValue?.isBoldValue ?: isBold

    private val textColor: Int? = style.defaultValue?.textColorValue
    private val textColorInDarkTheme: Int? = style.darkValue?.textColorValue ?: textColor

    private val highlightedBgColor: Int? = style.defaultValue?.bgColorValue
    private val highlightedBgColorInDarkTheme: Int? = style.darkValue?.bgColorValue ?: highlightedBgColor

    private val bgColor: Int? = style.defaultValue?.defaultBgColorValue
    private val bgColorInDarkTheme: Int? = style.darkValue?.defaultBgColorValue ?: bgColor

    private val borderColor: Int? = style.defaultValue?.borderColorValue
    private val borderColorInDarkTheme: Int? = style.darkValue?.borderColorValue ?: borderColor

    private val labelSpans: List<NativeAsset.LabelSpan>? = style.defaultValue?.labelSpansValue
    /**
     * A dark list that is empty rather than null is kept, so it does not fall back to the default
     * spans.
     */
    private val labelSpansInDarkTheme: List<NativeAsset.LabelSpan>? = style.darkValue?.labelSpansValue ?: labelSpans

    /**
     * The context-free getters return the stored variant directly and never consult the theme.
     */
    override fun getText(): String = text
    override fun isBold(): Boolean = isBold
    override fun isBoldInDarkTheme(): Boolean = isBoldInDarkTheme
    override fun getTextColor(): Int? = textColor
    override fun getTextColorInDarkTheme(): Int? = textColorInDarkTheme
    override fun getHighlightedBgColor(): Int? = highlightedBgColor
    override fun getHighlightedBgColorInDarkTheme(): Int? = highlightedBgColorInDarkTheme
    override fun getBgColor(): Int? = bgColor
    override fun getBgColorInDarkTheme(): Int? = bgColorInDarkTheme
    override fun getBorderColor(): Int? = borderColor
    override fun getBorderColorInDarkTheme(): Int? = borderColorInDarkTheme
    override fun getLabelSpans(): List<NativeAsset.LabelSpan>? = labelSpans
    override fun getLabelSpansInDarkTheme(): List<NativeAsset.LabelSpan>? = labelSpansInDarkTheme

    /**
     * resolvedTheme is read again on each call, so a change of theme or context between calls
     * changes the result.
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
