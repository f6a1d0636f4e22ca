package com.naver.gfpsdk.internal.services.adcall

import org.json.JSONObject
import request.BaseRequest
import deferred.tasks.CancellationToken

internal class AdCallRequest(
    requestFactory: AdCallRequestFactory,
    cancellationToken: CancellationToken?,
    tags: Map<Any?, Any?>
) : BaseRequest<AdCallResponse>(requestFactory, cancellationToken, tags) {
    /**
     * A body that is not a JSON object throws JSONException here instead of returning null.
     */
    override fun parseBody(body: String): AdCallResponse? {
        val json = JSONObject(body)
        return AdCallResponse.parse(json)
    }
}
