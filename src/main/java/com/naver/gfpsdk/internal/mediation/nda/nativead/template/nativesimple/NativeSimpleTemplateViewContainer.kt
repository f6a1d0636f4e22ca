/*
 * Holds one inflated template ad view and renders a resolved ad into it. render picks dark or
 * light from the options' resolved theme and binds the ad's assets into the template view. It then
 * hands the ad view, its clickable views and the click handler to the native ad for rendering, and
 * unrender passes straight through to that ad.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple

import app.ads.core.ClickHandler
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.NdaUtils
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd.Companion.toNativeAssetProvider
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.isDarkTheme

internal class NativeSimpleTemplateViewContainer(
        val nativeAdView: GfpNativeAdView,
        private val nativeAdOptions: NativeAdOptions,
        private val nativeNormalAd: NativeNormalAd,
        private val nativeSimpleTemplateView: NativeSimpleTemplateView
) {
    fun render(resolvedAd: ResolvedAd, clickHandler: ClickHandler) {
        val darkTheme = NdaUtils.getTheme(nativeAdOptions)
        nativeAdView.apply {
            nativeSimpleTemplateView.bind(this, resolvedAd.toNativeAssetProvider(), darkTheme.resolvedTheme.isDarkTheme(context))

            // Built after bind, so clickableViews is read from the ad view once the assets are
            // bound.
            val renderingOptions = NativeNormalAdRenderingOptions(
                    clickHandler,
                    clickableViews,
                    this,
                    nativeAdOptions,
                    false
            )
            nativeNormalAd.render(context, renderingOptions)
        }
    }

    fun unrender() {
        nativeNormalAd.unrender()
    }
}
