/*
 * Wraps NativeAsset.MediaExtAsset.fromJson as a function value, usable as a (JSONObject) ->
 * MediaExtAsset mapper.
 */
package com.naver.gfpsdk.internal.services.adcall

import org.json.JSONObject

object MediaExtAssetJsonMapper : (JSONObject) -> NativeAsset.MediaExtAsset {
    override fun invoke(jsonObject: JSONObject): NativeAsset.MediaExtAsset {
        return NativeAsset.MediaExtAsset.fromJson(jsonObject)
    }
}
