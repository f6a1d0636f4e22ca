package reward

import org.json.JSONObject

/** Written from its callers (RewardStatus, GfpRewardedAdAdapter): the S2S callback's answer, its result code. */
data class RewardServerResponse(val code: String?) {
    companion object {
        fun fromJson(json: JSONObject): RewardServerResponse =
            RewardServerResponse(if (json.has("code")) json.get("code").toString() else null)
    }
}
