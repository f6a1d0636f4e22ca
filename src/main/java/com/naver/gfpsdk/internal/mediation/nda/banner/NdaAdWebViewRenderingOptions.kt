/*
 * Carries NDA-specific settings, including whether the page reports its load through JS-tag
 * commands and which layout type governs resizing.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner

import com.naver.gfpsdk.AdMetaData
import com.naver.gfpsdk.AdSizeMode
import com.naver.gfpsdk.ThemeMode

internal data class NdaAdWebViewRenderingOptions(
    val useJsTag: Boolean,
    val layoutType: AdSizeMode,
    val hostParam: AdMetaData,
    val resolvedTheme: ThemeMode
)
