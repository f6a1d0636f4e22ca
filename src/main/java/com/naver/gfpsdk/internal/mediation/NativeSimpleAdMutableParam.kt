/*
 * Groups simple native ad options with an optional click handler and interest callback, both null
 * by default; JvmOverloads gives Java callers the shorter constructors.
 */
package com.naver.gfpsdk.internal.mediation

import app.ads.core.ClickHandler
import com.naver.gfpsdk.BooleanCallback
import com.naver.gfpsdk.GfpNativeSimpleAdOptions

data class NativeSimpleAdMutableParam @JvmOverloads constructor(
    val nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: BooleanCallback? = null,
)
