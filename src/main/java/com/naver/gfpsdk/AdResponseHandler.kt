/*
 * Wraps the interstitial base manager: loadResponse passes a given ad call response to
 * loadWithResponse, and setClickHandler forwards the handler to setExtras.
 */
package com.naver.gfpsdk

import android.content.Context
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import app.ads.core.ClickHandler

internal class AdResponseHandler(context: Context, adParam: AdParam) :
    InterstitialAdManagerBase(context, adParam) {
    fun loadResponse(adCallResponse: AdCallResponse) {
        loadWithResponse(adCallResponse)
    }

    fun setClickHandler(clickHandler: ClickHandler?) {
        setExtras(clickHandler)
    }
}
