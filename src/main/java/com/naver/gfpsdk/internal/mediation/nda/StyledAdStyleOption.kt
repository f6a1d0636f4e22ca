/*
 * Resolves an ad background color from a server style, switching to the dark variant only when a
 * theme is given and it resolves to dark.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import app.ads.core.ColorUtils.parseColor
import com.naver.gfpsdk.AdStyleOption
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.services.adcall.Style
import com.naver.gfpsdk.isDarkTheme

internal class StyledAdStyleOption(
    private val theme: ThemeSource?,
    private val style: Style?
) : AdStyleOption {
    override fun getBackgroundColor(context: Context): Int? {
        // Any exception thrown while parsing a color or resolving the theme yields null instead of
        // propagating.
        return runCatching {
            var backgroundColor = style?.default?.bgColor?.parseColor()
            theme?.resolvedTheme?.let {
                if (it.isDarkTheme(context)) {
                    // Keeps the default color when no dark color is set
                    style?.dark?.bgColor?.let { backgroundColor = it.parseColor() }
                }
            }
            backgroundColor
        }.getOrNull()
    }
}
