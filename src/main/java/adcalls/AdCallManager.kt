package adcalls

import android.os.Bundle
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.internal.services.adcall.AdCallRequest
import com.naver.gfpsdk.internal.services.adcall.AdCallRequest2
import deferred.tasks.CancellationToken
import deferred.tasks.Task2

/** Builds the ad call (gfp/v1) of one mediation request; written from its caller, MediationProcessor. */
internal object AdCallManager {
    /**
     * The call's query is built once [parameters] (the providers' signals) completes; a call for the
     * disk cache ([withCacheFileHeader]) sends the data-consent flag set.
     */
    fun createAdCall(
        adParam: AdParam,
        parameters: Task2<Bundle>,
        cancellationToken: CancellationToken?,
        withCacheFileHeader: Boolean,
    ): AdCallRequest = AdCallRequest(
        AdCallRequest2.Factory(adParam, parameters, withCacheFileHeader),
        cancellationToken,
        mapOf<Any?, Any?>(),
    )
}
