/*
 * Connects an in-stream video ad view to mediation. When an ad-call response arrives, it calls
 * releaseResources, keeps the response, and hands it to a new VideoAdMediator together with the
 * video adapter classes and a parameter built from the player, container and click handler. The
 * click handler comes from attachAdCallback, which must run before the response arrives for the
 * handler to be included.
 */
package com.naver.gfpsdk

import android.content.Context
import android.widget.FrameLayout
import app.ads.core.ClickHandler
import com.naver.gfpsdk.internal.mediation.Providers
import com.naver.gfpsdk.internal.mediation.VideoAdMutableParam
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import com.naver.gfpsdk.mediation.AdVideoPlayer

class VideoAdView : AbstractInStreamAdView {

    @get:JvmName("getAdCallResponse")
    var adCallResponse: AdCallResponse? = null
    private var mediaInfo: ClickHandler? = null

    constructor(
        context: Context,
        adParam: AdParam,
        adVideoPlayer: AdVideoPlayer,
        adContainer: FrameLayout
    ) : super(context, adParam, adVideoPlayer, adContainer)

    constructor(
        context: Context,
        adParam: AdParam,
        adVideoPlayer: AdVideoPlayer,
        adContainer: FrameLayout,
        linearAdType: AdBreakType,
        timeOffset: Long
    ) : super(context, adParam, adVideoPlayer, adContainer, linearAdType, timeOffset)

    override fun onAdCallResponse(adCallResponse: AdCallResponse) {
        releaseResources()
        this.adCallResponse = adCallResponse
        setAdProvider(VideoAdMediator(context, adParam, this))
        getAdProvider()?.requestMediation(adCallResponse, Providers.videoAdapterClasses, createVideoAdParam())
    }

    /**
     * A null callback changes nothing. Otherwise startPosition is taken from timeoutMillisRef.
     */
    override fun attachAdCallback(adCallback: AdCallback?) {
        adCallback?.let {
            startPosition = adCallback.timeoutMillisRef
            mediaInfo = adCallback.clickHandlerRef
        }
    }

    /**
     * The response is cleared only after super.loadAd() returns, so it stays readable during that
     * call.
     */
    override fun loadAd() {
        super.loadAd()
        adCallResponse = null
    }

    override fun createVideoAdParam() =
        VideoAdMutableParam(getRenderConfig(), adVideoPlayer, adViewContainer, mediaInfo)
}
