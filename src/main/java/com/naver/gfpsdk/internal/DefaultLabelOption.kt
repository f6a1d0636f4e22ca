/*
 * A text asset that carries only label text and reports no styling. It serves as a TextAsset
 * wherever a label has nothing beyond plain text.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.internal.services.adcall.NativeAsset

/**
 * Being a data class, equality and hashCode depend only on text; the private style fields are
 * ignored.
 */
internal data class DefaultLabelOption(private val text: String) : TextAsset {

    /**
     * Nothing in this class assigns these, so the getters always return false or null.
     */
    private var bold: Boolean = false
    private var boldInDarkTheme: Boolean = false
    private var textColor: Int? = null
    private var textColorInDarkTheme: Int? = null
    private var bgColor: Int? = null
    private var bgColorInDarkTheme: Int? = null
    private var highlightedBgColor: Int? = null
    private var highlightedBgColorInDarkTheme: Int? = null
    private var borderColor: Int? = null
    private var borderColorInDarkTheme: Int? = null
    private var labelSpans: List<NativeAsset.LabelSpan>? = null
    private var labelSpansInDarkTheme: List<NativeAsset.LabelSpan>? = null

    override fun getText(): String {
        return text
    }

    /**
     * Every Context overload returns null regardless of theme. Callers therefore fall back to
     * whatever they use when a style value is missing.
     */
    override fun isBold(context: Context): Boolean? {
        return null
    }

    override fun isBold(): Boolean {
        return bold
    }

    override fun isBoldInDarkTheme(): Boolean {
        return boldInDarkTheme
    }

    override fun getTextColor(context: Context): Int? {
        return null
    }

    override fun getTextColor(): Int? {
        return textColor
    }

    override fun getTextColorInDarkTheme(): Int? {
        return textColorInDarkTheme
    }

    override fun getBgColor(context: Context): Int? {
        return null
    }

    override fun getBgColor(): Int? {
        return bgColor
    }

    override fun getBgColorInDarkTheme(): Int? {
        return bgColorInDarkTheme
    }

    override fun getHighlightedBgColor(context: Context): Int? {
        return null
    }

    override fun getHighlightedBgColor(): Int? {
        return highlightedBgColor
    }

    override fun getHighlightedBgColorInDarkTheme(): Int? {
        return highlightedBgColorInDarkTheme
    }

    override fun getBorderColor(context: Context): Int? {
        return null
    }

    override fun getBorderColor(): Int? {
        return borderColor
    }

    override fun getBorderColorInDarkTheme(): Int? {
        return borderColorInDarkTheme
    }

    override fun getLabelSpans(context: Context): List<NativeAsset.LabelSpan>? {
        return null
    }

    override fun getLabelSpans(): List<NativeAsset.LabelSpan>? {
        return labelSpans
    }

    override fun getLabelSpansInDarkTheme(): List<NativeAsset.LabelSpan>? {
        return labelSpansInDarkTheme
    }
}
