package reward

/**
 * Written from its callers (AbstractRewardedAd, GfpRewardedAdAdapter): where a server-side reward
 * check goes (the callback id, the ad's S2S callback URL) and the query it carries.
 */
interface RewardCallbackParam {
    val callbackId: String
    val callbackParams: Map<String, String>
}
