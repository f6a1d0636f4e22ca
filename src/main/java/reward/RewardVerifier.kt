package reward

import androidx.annotation.WorkerThread
import deferred.tasks.CancellationToken

/** Written from its caller (GfpRewardedAdAdapter.requestAdVerification): asks the ad's S2S callback whether the reward stands. */
object RewardVerifier {
    @JvmStatic
    @WorkerThread
    fun verify(
        param: RewardRequest.Param,
        callbackParams: Map<String, String>,
        cancellationToken: CancellationToken?,
    ): RewardServerResponse = RewardRequest(param, callbackParams, cancellationToken).execute().body
}
