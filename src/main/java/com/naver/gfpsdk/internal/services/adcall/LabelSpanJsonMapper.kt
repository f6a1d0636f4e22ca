/*
 * Wraps NativeAsset.LabelSpan.fromJson as a function value of type (JSONObject) -> LabelSpan.
 */
package com.naver.gfpsdk.internal.services.adcall

import org.json.JSONObject

object LabelSpanJsonMapper : (JSONObject) -> NativeAsset.LabelSpan {
    override fun invoke(json: JSONObject): NativeAsset.LabelSpan {
        return NativeAsset.LabelSpan.fromJson(json)
    }
}
