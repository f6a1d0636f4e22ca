/*
 * Builds the request objects for each kind of remote call: ad calls, a PelnoFenResponseRequest,
 * raw HTTP requests, initialization, personalized shopping and video schedules. Each method pairs
 * a call-specific request factory with an outer request. The factory holds the inputs that say
 * what to fetch. The outer request carries an optional cancellation token and a tags map, which
 * default to null and an empty map. Nothing is cached between calls, so every call builds fresh
 * objects.
 */
package app.adcall

import android.os.Bundle
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.internal.services.adcall.AdCallRequest
import com.naver.gfpsdk.internal.services.adcall.AdCallRequest2
import deferred.tasks.Task
import pelnofen.PelnoFenRequest
import pelnofen.PelnoFenResponseRequest
import app.video.schedule.VideoScheduleRequest
import app.video.schedule.VideoScheduleResponseRequest
import com.naver.gfpsdk.AdSchedule
import deferred.tasks.CancellationToken
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import request.HttpRequest
import request.HttpRequestHolder

object AdCallFactory {
    /**
     * Create ad call.
     */
    @JvmStatic
    internal fun createAdCall(
        adParam: AdParam,
        signalsBundleDeferred: Task<Bundle>,
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = mapOf(),
        isCallForCaching: Boolean = false
    ): AdCallRequest {
        // adParam, the deferred signals bundle and isCallForCaching go into the inner factory;
        // token and tags go to the outer AdCallRequest.
        return AdCallRequest(
            AdCallRequest2.Factory(
                adParam,
                signalsBundleDeferred,
                isCallForCaching
            ),
            cancellationToken,
            tags
        )
    }
    /**
     * Takes no request inputs, so only the token and tags differ from one returned request to the
     * next.
     */
    @JvmStatic
    internal fun createAdRequest(
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = mapOf(),
    ):PelnoFenResponseRequest{
        // A new PelnoFenRequestFactory is built on every call rather than reused.
        return PelnoFenResponseRequest(
            requestFactory = PelnoFenRequest.PelnoFenRequestFactory(),
            cancellationToken = cancellationToken,
            tags = tags
        )
    }
    @JvmStatic
    @JvmOverloads
    fun createHttpRequest(
        httpRequestProperties: HttpRequestProperties,
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = mapOf()
    ): HttpRequestHolder {
        // The properties are wrapped in a provider, giving the same factory-plus-token-plus-tags
        // shape as the other methods.
        return HttpRequestHolder(
            HttpRequest.HttpRequestPropertiesProvider(httpRequestProperties),
            cancellationToken,
            tags
        )
    }

    /**
     * Create initialization call.
     */
    @JvmStatic
    fun createInitializationCall(
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = mapOf()
    ): com.naver.gfpsdk.internal.services.initialization.InitializationResponseRequest {
        // The initialization request factory takes no arguments, so these calls differ only by
        // token and tags.
        return com.naver.gfpsdk.internal.services.initialization.InitializationResponseRequest(
            com.naver.gfpsdk.internal.services.initialization.InitializationRequest.RequestFactory(),
            cancellationToken,
            tags
        )
    }

    /**
     * Create personalization call.
     */
    @JvmStatic
    internal fun createPersonalizationCall(
        requestUrl: String,
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = mapOf(),
    ): com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponseRequest {
        // requestUrl is handed to the factory unchanged, with no checks here.
        return com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponseRequest(
            com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingRequest.PersonalizedShoppingRequestFactory(requestUrl),
            cancellationToken,
            tags
        )
    }
    @JvmStatic
    fun createVideoScheduleCall(
        videoAdScheduleParam: AdSchedule,
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = mapOf(),
    ): VideoScheduleResponseRequest {
        // The AdSchedule goes into the request factory, and named arguments map the token and
        // tags.
        return VideoScheduleResponseRequest(
            videoScheduleRequestFactory = VideoScheduleRequest.VideoScheduleRequestFactory(videoAdScheduleParam),
            cancellationToken = cancellationToken,
            tags = tags
        )
    }
}
