/*
 * Pairs an interstitial ad's theme options with an optional click handler, which defaults to null.
 */
package com.naver.gfpsdk.internal.mediation

import app.ads.core.ClickHandler
import com.naver.gfpsdk.ThemeOptions

data class InterstitialAdMutableParam(
    val interstitialAdOptions: ThemeOptions,
    val clickHandler: ClickHandler? = null
)
