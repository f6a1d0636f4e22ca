/*
 * Lets a caller set a click handler that is passed with the banner options into mediation. It also
 * lets a standalone view be loaded from an ad call response that was fetched earlier. Loading
 * keeps the response until the ad is shown.
 */
package com.naver.gfpsdk

import android.annotation.SuppressLint
import android.content.Context
import app.ads.core.ClickHandler
import com.naver.gfpsdk.internal.mediation.BannerAdMutableParam
import com.naver.gfpsdk.internal.mediation.Providers
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse

/**
 * A specialized [BannerAdViewBase] that allows users to set a specific [ClickHandler] to handle click behaviors on its ads
 */
@SuppressLint("ViewConstructor")
class BannerAdView : BannerAdViewBase {
    /**
     * Read each time the mutable param is built, so it must be set before loadAdCallResponse for
     * the mediator to receive it.
     */
    var clickHandler: ClickHandler? = null
    var adCallResponse: AdCallResponse? = null

    internal constructor(context: Context, adParam: AdParam)
            : super(context, adParam)

    internal constructor(context: Context, adParam: AdParam, adMediator: UnifiedAdMediator)
            : super(context, adParam, adMediator)

    override fun show() {
        super.show()

        // Cleared after the base show has run, so the response is held only between loading and
        // showing.
        adCallResponse = null
    }

    override fun getMutableParam(): BannerAdMutableParam {
        return BannerAdMutableParam(getBannerAdOptions(), clickHandler)
    }

    fun loadAdCallResponse(adCallResponse: AdCallResponse) {
        // Views created through the ad loader are not standalone, and they reject a direct
        // response.
        if (!isStandalone) {
            throw UnsupportedOperationException("Method not available in GfpBannerAdView loaded through GfpAdLoader.")
        }

        releaseAdCall()

        this.adCallResponse = adCallResponse

        val adCall = BannerAdMediator(context, adParam, this).apply {
            // Mediation is requested inside apply, before the new mediator is stored as adCall.
            requestMediation(adCallResponse, Providers.bannerAdapterClasses, this@BannerAdView.mutableParam)
        }
        this.adCall = adCall
    }
}
