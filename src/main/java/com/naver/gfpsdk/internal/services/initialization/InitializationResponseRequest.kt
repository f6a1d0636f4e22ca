/*
 * Sends the initialization request built by the factory and turns the response body into an
 * InitializationResponse.
 */
package com.naver.gfpsdk.internal.services.initialization

import deferred.tasks.CancellationToken
import org.json.JSONObject
import request.BaseRequest

class InitializationResponseRequest(
    requestFactory: InitializationRequest.RequestFactory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>,
) : BaseRequest<InitializationResponse>(requestFactory, cancellationToken, tags) {
    /**
     * Malformed JSON makes the JSONObject constructor throw instead of returning null.
     */
    override fun parseBody(body: String): InitializationResponse? =
        InitializationResponse.fromJson(JSONObject(body))
}
