/*
 * Video variant of AdController that loads from an AdCallResponse already in hand instead of
 * issuing a request, and reports through the inherited listener.
 */
package com.naver.gfpsdk

import android.content.Context
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import app.ads.core.ClickHandler

class UnifiedVideoAdApi(unifiedAdApi: UnifiedAdManager) : AdController(unifiedAdApi) {

    fun loadAdCallResponse(adCallResponse: AdCallResponse) {
        controller.load(adCallResponse, listener)
    }

    /**
     * Differs from loadAdCallResponse only in also passing an AdParam, through
     * controller.loadWithResponse.
     */
    fun loadAdCallResponseWithParam(adCallResponse: AdCallResponse, adParam: AdParam) {
        controller.loadWithResponse(adCallResponse, adParam, listener)
    }

    val adCallResponse: AdCallResponse?
        get() = controller.getAdCallResponse()

    class Builder(context: Context, adParam: AdParam) :
        AdController.Builder<Builder>(context, adParam) {

        fun setClickHandler(clickHandler: ClickHandler): Builder {
            core.setPolicy(clickHandler)
            return this
        }

        // Returns this typed as Builder, so inherited setters can chain.
        override fun self(): Builder {
            return this
        }
    }
}
