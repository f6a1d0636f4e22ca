/*
 * Holds a label's text, link, theme and style, and turns them into a TextAsset.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.DefaultLabelOption
import com.naver.gfpsdk.internal.mediation.nda.StyledLabelOption
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.NativeData

internal data class LabelResource(
    override val key: String,
    override val link: NativeData.Link?,
    val text: String,
    val theme: ThemeSource? = null,
    val style: NativeAsset.LabelStyle? = null
) : LinkableResource {

    /**
     * Built again on each read: a StyledLabelOption only when both theme and style are non-null,
     * otherwise a DefaultLabelOption with the same text.
     */
    val labelOption: TextAsset
        get() = theme?.let { theme -> style?.let { StyledLabelOption(text, theme, it) } }
            ?: DefaultLabelOption(text)
}
