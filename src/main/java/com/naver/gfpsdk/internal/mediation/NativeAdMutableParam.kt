/*
 * Groups native ad options with an optional click handler and interest callback; JvmOverloads lets
 * Java callers omit either.
 */
package com.naver.gfpsdk.internal.mediation

import app.ads.core.ClickHandler
import com.naver.gfpsdk.BooleanCallback
import com.naver.gfpsdk.NativeAdOptions

data class NativeAdMutableParam @JvmOverloads constructor(
    val nativeAdOptions: NativeAdOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: BooleanCallback? = null,
)
