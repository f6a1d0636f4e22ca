/*
 * Holds banner, native and native-simple options together with one optional click handler and
 * interest callback. Each getter builds a new per-format parameter object from that format's
 * options and the same shared handler and callback.
 */
package com.naver.gfpsdk.internal.mediation

import app.ads.core.ClickHandler
import com.naver.gfpsdk.BannerOptions
import com.naver.gfpsdk.BooleanCallback
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.NativeAdOptions

import kotlin.jvm.JvmOverloads

internal data class UnifiedAdMutableParam @JvmOverloads constructor(
    val bannerAdOptions: BannerOptions,
    val nativeAdOptions: NativeAdOptions,
    val nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: BooleanCallback? = null
) {
    fun getBannerAdMutableParam(): BannerAdMutableParam =
        BannerAdMutableParam(bannerAdOptions, clickHandler, userShowInterestListener)

    fun getNativeAdMutableParam(): NativeAdMutableParam =
        NativeAdMutableParam(nativeAdOptions, clickHandler, userShowInterestListener)

    fun getNativeSimpleAdMutableParam(): NativeSimpleAdMutableParam =
        NativeSimpleAdMutableParam(nativeSimpleAdOptions, clickHandler, userShowInterestListener)
}
