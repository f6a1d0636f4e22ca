package com.naver.gfpsdk.internal.services.personalization.shopping

import deferred.tasks.CancellationToken
import org.json.JSONObject
import request.BaseRequest

internal class PersonalizedShoppingResponseRequest(
        requestFactory: PersonalizedShoppingRequest.PersonalizedShoppingRequestFactory,
        cancellationToken: CancellationToken?,
        tags: Map<Any, Any>
) : BaseRequest<PersonalizedShoppingResponse?>(requestFactory, cancellationToken, tags) {
    /**
     * JSONObject throws JSONException when the body is not a JSON object; a null result comes from
     * createFromJsonObject itself.
     */
    override fun parseBody(body: String): PersonalizedShoppingResponse? {
        return PersonalizedShoppingResponse.createFromJsonObject(JSONObject(body))
    }
}
