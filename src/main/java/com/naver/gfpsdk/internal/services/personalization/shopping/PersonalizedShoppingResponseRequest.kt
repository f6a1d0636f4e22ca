package com.naver.gfpsdk.internal.services.personalization.shopping

import deferred.tasks.CancellationToken
import org.json.JSONObject
import request.ResponseParsingRequest

internal class PersonalizedShoppingResponseRequest(
        requestFactory: PersonalizedShoppingRequest.PersonalizedShoppingRequestFactory,
        cancellationToken: CancellationToken?,
        tags: Map<Any, Any>
) : ResponseParsingRequest<PersonalizedShoppingResponse?>(requestFactory, cancellationToken, tags) {
    /**
     * JSONObject throws JSONException when the body is not a JSON object; a null result comes from
     * fromJson itself.
     */
    override fun parseResponse(body: String): PersonalizedShoppingResponse? {
        return PersonalizedShoppingResponse.fromJson(JSONObject(body))
    }
}
