package reward

/**
 * Written from its caller (RewardedAdProcessor): the ad's S2S reward callback and what identifies
 * the ad to it.
 */
data class S2sInfo(
    val callbackUrl: String,
    val adCallId: String,
    val vendorName: String,
    val placementId: String?,
    val campaignId: String?,
    val creativeId: String,
    val adUnitId: String?,
    val timeoutMs: Long,
) : RewardCallbackParam {
    override val callbackId: String get() = callbackUrl

    override val callbackParams: Map<String, String>
        get() = listOf(
            "adCallId" to adCallId, "vendorName" to vendorName, "placementId" to placementId,
            "campaignId" to campaignId, "creativeId" to creativeId, "adUnitId" to adUnitId,
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}
