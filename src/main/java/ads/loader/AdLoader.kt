package ads.loader

import android.content.Context
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.AdCacheManager
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import util.runCallback
import kotlin.jvm.JvmStatic

/**
 * Facade for loading, prefetching and disposing ads.
 *
 * Use [load] / [prefetch] with a full [AdParam]. Legacy [loadByAdUnitId] / [prefetchByAdUnitId]
 * are kept for source compatibility and build a minimal [AdParam] from the ad unit id.
 */
object AdLoader {
    /**
     * Callback for receiving ad load responses.
     */
    interface LoadCallback {
        /** Called when the ad is loaded successfully. */
        fun onResponse(response: AdCallResponse)

        /** Called when the ad load fails. */
        fun onError(error: AdException)
    }

    /**
     * Callback for ad prefetching results.
     */
    interface PrefetchCallback {
        /** Called when the ad has been prefetched successfully. */
        fun onSuccess()

        /** Called when prefetching fails. */
        fun onError(error: AdException)
    }

    /**
     * Loads an ad using [adParam] and calls back when a response is available.
     *
     * If [AdParam.adUnitId] is null or blank, [callback] receives an [AdException.Invalid] error.
     *
     * @param context Context used for the request.
     * @param adParam Ad request parameters; must include a non-blank [AdParam.adUnitId].
     * @param type Ad type to load.
     * @param callback Invoked with the load outcome.
     * @param isPrefetchNextAd If `true`, the next ad is prefetched as well.
     * @param onPrefetchCallback Receives the result of the next-ad prefetch.
     */
    @JvmStatic
    fun load(
        context: Context,
        adParam: AdParam,
        type: NativeAdType,
        callback: LoadCallback,
        isPrefetchNextAd: Boolean = true,
        onPrefetchCallback: PrefetchCallback? = null
    ) {
        // isNullOrBlank also rejects empty and whitespace-only ids. The error is sent to the
        // callback instead of thrown, and the return keeps the request from starting after it.
        if (adParam.adUnitId.isNullOrBlank()) {
            runCallback({ callback.onError(AdException.Invalid("AdParam.adUnitId is required for load")) })
            return
        }
        // The arguments here follow a different order than load's own parameters, with adParam
        // last, so keep this order when adding or moving parameters.
        AdCacheManager.cacheAdAndLoad(context, type, callback, isPrefetchNextAd, onPrefetchCallback, adParam)
    }

    /**
     * @deprecated Prefer [load] with a full [AdParam] so the next-ad prefetch receives the same publisher
     * targeting parameters.
     */
    @Deprecated(
        message = "Use load(context, adParam, ...) instead to propagate publisher targeting to the next prefetch.",
        replaceWith = ReplaceWith(
            "load(context, AdParam.Builder().setAdUnitId(adUnitId).build(), type, callback, autoPrefetchNext, prefetchCallback)",
            "com.naver.gfpsdk.AdParam"
        )
    )
    @JvmStatic
    fun loadByAdUnitId(
        context: Context,
        adUnitId: String,
        type: NativeAdType,
        callback: LoadCallback,
        autoPrefetchNext: Boolean = true,
        prefetchCallback: PrefetchCallback? = null
    ) {
        // No blank check runs here, so an empty or whitespace-only adUnitId goes on to the request
        // unchanged. The built AdParam carries only the ad unit id, so the next-ad prefetch gets
        // no publisher targeting.
        AdCacheManager.cacheAdAndLoad(context, type, callback, autoPrefetchNext, prefetchCallback, AdParam.Builder().setAdUnitId(adUnitId).build())
    }

    /**
     * Prefetches an ad using [adParam].
     *
     * If [AdParam.adUnitId] is null or blank, [onPrefetchCallback] receives an [AdException.Invalid] error.
     *
     * @param context Context used for the request.
     * @param adParam Ad request parameters; must include a non-blank [AdParam.adUnitId].
     * @param type Ad type to prefetch.
     * @param onPrefetchCallback Optional result: success or failure ([PrefetchCallback.onError]).
     */
    @JvmStatic
    fun prefetch(
        context: Context,
        adParam: AdParam,
        type: NativeAdType,
        onPrefetchCallback: PrefetchCallback? = null
    ) {
        if (adParam.adUnitId.isNullOrBlank()) {
            // With a null onPrefetchCallback the safe call drops the error, so the caller gets no
            // report, and no prefetch is started either way.
            runCallback({ onPrefetchCallback?.onError(AdException.Invalid("AdParam.adUnitId is required for prefetch")) })
            return
        }
        AdCacheManager.loadAdForDiskCache(context, type, onPrefetchCallback, adParam)
    }

    /**
     * @deprecated Prefer [prefetch] with a full [AdParam] when publisher targeting matters.
     */
    @Deprecated(
        message = "Use prefetch(context, adParam, type, callback) instead to include publisher targeting parameters.",
        replaceWith = ReplaceWith(
            "prefetch(context, AdParam.Builder().setAdUnitId(adUnitId).build(), type, callback)",
            "com.naver.gfpsdk.AdParam"
        )
    )
    @JvmStatic
    fun prefetchByAdUnitId(
        context: Context,
        adUnitId: String,
        type: NativeAdType,
        callback: PrefetchCallback? = null
    ) {
        // Unlike prefetch, this path does not reject a null-free but blank adUnitId before the
        // request. Only the ad unit id is set on the AdParam, so other targeting parameters are
        // absent.
        AdCacheManager.loadAdForDiskCache(context, type, callback, AdParam.Builder().setAdUnitId(adUnitId).build())
    }

    /**
     * Disposes the ads of the given ad unit.
     *
     * @param context Context used to locate the ads.
     * @param adUnitId Ad unit whose ads should be disposed.
     */
    @JvmStatic
    fun disposeAdUnit(context: Context, adUnitId: String) {
        AdCacheManager.scheduleClearAdUnitDiskCache(context, adUnitId)
    }

    /**
     * Disposes all ads for this context.
     */
    @JvmStatic
    fun disposeAll(context: Context) {
        AdCacheManager.scheduleClearAllDiskCache(context)
    }
}
