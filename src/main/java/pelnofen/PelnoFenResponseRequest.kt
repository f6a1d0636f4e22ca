/*
 * Parses a response body as a JSON object into a PelnoFenResponse. Malformed JSON makes the
 * JSONObject constructor throw, and parseBody does not catch it.
 */
package pelnofen

import deferred.tasks.CancellationToken
import org.json.JSONObject
import request.BaseRequest

internal class PelnoFenResponseRequest(
    requestFactory: PelnoFenRequest.PelnoFenRequestFactory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>
) : BaseRequest<PelnoFenResponse>(requestFactory, cancellationToken, tags) {

    override fun parseBody(body: String): PelnoFenResponse? {
        return PelnoFenResponse.fromJson(JSONObject(body))
    }

}
