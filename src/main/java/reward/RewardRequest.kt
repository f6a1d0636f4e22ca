package reward

import app.http.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import org.json.JSONObject
import request.BaseRequest
import request.RequestPropertiesProvider

/**
 * Written from its callers (RewardVerifier, GfpRewardedAdAdapter): a GET of the ad's S2S reward
 * callback ([Param.callbackId]) with the ad's identifiers as its query.
 */
class RewardRequest(
    param: Param,
    callbackParams: Map<String, String>,
    cancellationToken: CancellationToken?,
) : BaseRequest<RewardServerResponse>(
    RequestPropertiesProvider.RequestFactory {
        val uri = android.net.Uri.parse(param.callbackId).buildUpon()
            .apply { callbackParams.forEach { (key, value) -> appendQueryParameter(key, value) } }
            .build()
        val properties = HttpRequestProperties.Builder().uri(uri).method(HttpMethod.GET).build()
        RequestPropertiesProvider { DeferredTasks.completed(properties) }
    },
    cancellationToken,
) {
    data class Param(val callbackId: String)

    override fun parseBody(body: String): RewardServerResponse = RewardServerResponse.fromJson(JSONObject(body))
}
