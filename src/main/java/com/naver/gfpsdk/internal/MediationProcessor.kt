/*
 * Runs one ad load through a mediation waterfall: it gets an ad call response, either passed in or
 * fetched through adCallClient, queues the response's ads and builds an adapter for the next ad
 * whose render, creative, product and sub render types match a registered adapter class. Both
 * request methods store the listener, product type and validated adapter classes, and schedule a
 * request timeout on the main looper. They then reach handleWaterfallResponse, which fills
 * adQueue, extras and the timing fields before renderAdsOrFail polls the queue. Outcomes reach the
 * caller only through mediationListener, while fireMediationEvent and DebugLogger record each
 * phase. cancel clears the queue, the timeout, extras, the listener and the reporters.
 */
package com.naver.gfpsdk.internal

import app.adcall.AdCallFactory
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import ads.loader.AdLoader
import ads.loader.AdException
import com.naver.ads.NasLogger
import com.naver.gfpsdk.AdCacheManager
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.AdStat
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.debugger.DebugLogger
import com.naver.gfpsdk.internal.mediation.Providers
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.AdCallRequest
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse
import com.naver.gfpsdk.internal.services.adcall.CreativeType
import com.naver.gfpsdk.internal.services.adcall.EventTracking
import com.naver.gfpsdk.internal.services.adcall.ProductType
import com.naver.gfpsdk.internal.services.adcall.RenderType
import com.naver.gfpsdk.internal.services.adcall.SubRenderType
import com.naver.gfpsdk.mediation.GfpAdAdapter
import com.naver.gfpsdk.mediation.Provider
import com.naver.gfpsdk.mediation.SignalData
import app.events.AdEventType as DebugEventType
import app.http.HttpRequest
import request.RequestException as AdCallRequestException
import request.ParseException
import request.Request
import request.RequestState
import request.Response
import org.json.JSONArray
import org.json.JSONObject
import deferred.tasks.TaskCompletionSource
import deferred.tasks.backgroundExecutor
import deferred.tasks.CancellationTokenSource
import app.ads.core.DelayedTask2
import app.ads.core.Assertions
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CancellationException

/**
 *  Mediation사업자를 연동하여 광고요청하는 역할을 한다.
 *
 */
internal class MediationProcessor<T : GfpAdAdapter>(
    private val context: Context,
    private val adParam: AdParam,
    private val adCallId: String,
    private val diskCacheMode: Boolean,
) {
    /**
     * Set at the start of each request; renderNextAd requires it to be non-null and reports an
     * invalid property otherwise.
     */
    @VisibleForTesting
    internal var productType: ProductType? = null

    /**
     * Sole outlet for results and errors; every notify path uses a safe call, so nothing is
     * delivered once cancel has nulled it.
     */
    @VisibleForTesting
    internal var mediationListener: AdLoadListener<T>? = null

    /**
     * Built once in init with the signals future and the shared cancellation token. requestAds
     * attaches its listener to it, and cancel reads its state.
     */
    @VisibleForTesting
    internal val adCallClient: AdCallRequest

    /**
     * Copied from the latest response; non-null only for responses carrying a cache time, and used
     * to compute the age of the cached response in load-error reports.
     */
    private var cachedTimeMillis: Long? = null

    /**
     * Wall-clock start of the request. The response time and the timeout elapsed time are both
     * measured from it.
     */
    private var requestStartMillis: Long? = null

    /**
     * Response-level trackers from the last valid response. createEventReporter combines them with
     * each ad's own trackers.
     */
    @VisibleForTesting
    internal var eventTracking: EventTracking? = null

    /**
     * Replaced for every ad picked by renderNextAd. While it is null, no load-error report is sent
     * and fireMediationError labels a timeout as before the waterfall.
     */
    @VisibleForTesting
    internal var eventReporter: EventReporter? = null

    /**
     * Stays 0 until a valid response arrives. fireMediationEvent leaves the adCallResTime
     * parameter out while it is 0.
     */
    private var adCallResponseTimeMillis = 0L

    /**
     * FIFO of the response's ads; renderNextAd takes them from the head in server order.
     */
    @VisibleForTesting
    internal val adQueue: Queue<Ad> = LinkedList()

    /**
     * Holds the request timeout, which fires on the main thread. cancelRequestTimeout and cancel
     * both cancel it.
     */
    @VisibleForTesting
    internal val taskGroup = DelayedTask2(Handler(Looper.getMainLooper()))

    /**
     * The same Bundle instance is passed to every adapter constructor, so values written in
     * handleWaterfallResponse are visible to the adapters created from it.
     */
    @VisibleForTesting
    internal val extras = Bundle()

    /**
     * Cancelled by cancel only while the ad call is unfinished; its token is shared with
     * adCallClient and bundleHolder.
     */
    private val taskScheduler = CancellationTokenSource()

    private val taskGroupToken = taskScheduler.token

    /**
     * Future of the collected provider signals; adCallClient receives it in init, and requestAds
     * completes it on a background thread.
     */
    private val bundleHolder = TaskCompletionSource<Bundle>(taskGroupToken)

    /**
     * Holds the validated, non-empty set from the current request; createAdapter searches it in
     * iteration order and the first match wins.
     */
    @VisibleForTesting
    internal var adapterClasses: Set<Class<out T>> = emptySet()

    /**
     * createAdapter rejects any ad whose render type appears in this set.
     */
    @VisibleForTesting
    internal var renderTypes: Set<RenderType> = emptySet()

    private var adFormatNames: List<String> = emptyList()

    companion object {
        private val LOG_TAG = MediationProcessor::class.java.simpleName

        internal const val EMPTY_ADS_MESSAGE = "Ads is empty."

        // Debug Panel
        internal const val TIMEOUT_PHASE_BEFORE_WATERFALL = "BEFORE_WATERFALL"
        internal const val TIMEOUT_PHASE_AFTER_WATERFALL = "AFTER_WATERFALL"

        // Looks up the provider declared for an adapter class and applies the Provider matching
        // below to it.
        private fun Class<out GfpAdAdapter>.matches(
            renderType: RenderType,
            creativeType: CreativeType,
            productType: ProductType,
            subRenderType: SubRenderType,
        ): Boolean {
            return Providers.getAdapterProvider(this)
                .matches(renderType, creativeType, productType, subRenderType)
        }

        // Render and creative types only need to be contained in the provider's lists, but product
        // type and sub render type must be equal. A null provider never matches.
        fun Provider?.matches(
            renderType: RenderType,
            creativeType: CreativeType,
            productType: ProductType,
            subRenderType: SubRenderType,
        ): Boolean =
            this?.let {
                it.renderType.contains(renderType) &&
                    it.creativeType.contains(creativeType) &&
                    it.productType == productType &&
                    it.renderSubType == subRenderType
            } ?: false
    }

    init {
        // The ad call is created before any request method runs, so it can only get its signals
        // through the future, which is completed later.
        adCallClient = AdCallFactory.createAdCall(
            adParam = adParam,
            signalsBundleDeferred = bundleHolder.get(),
            cancellationToken = taskGroupToken,
            isCallForCaching = diskCacheMode,
        )
    }

    /**
     * Starts mediation from a response the caller already has, so no network request is made; the
     * response is handled on the caller's thread right after the timeout is scheduled.
     */
    fun requestMediation(
        productType: ProductType,
        adFormatNames: List<String>,
        adCallResponse: AdCallResponse,
        adapterClasses: Set<Class<out T>>,
        requestTimeoutMillis: Long,
        isCustomTimeout: Boolean,
        mediationListener: AdLoadListener<T>,
    ) {
        // An empty adapter set makes validate throw. The catch reports the error and returns
        // before any debug event or timeout is set up.
        try {
            this.mediationListener = mediationListener
            this.productType = productType
            this.adFormatNames = adFormatNames
            this.adapterClasses = adapterClasses.validate()
            this.renderTypes = collectEnabledRenderTypes()
            this.requestStartMillis = System.currentTimeMillis()
        } catch (e: GfpInternalException) {
            NasLogger.i(LOG_TAG, e.message)
            notifyError(e.error)
            return
        }

        fireLoadDebugEvent(productType, adFormatNames, requestTimeoutMillis, isCustomTimeout)
        // No request URI exists on this path, so the requested-ad-call event is logged with an
        // empty query map.
        fireRequestedAdCall(mapOf(), adapterClasses)

        taskGroup.schedule(
            delayMillis = requestTimeoutMillis,
            callback = object : DelayedTask2.Callback {
                override fun onFired() {
                    reachedToRequestTimeout()
                }
            },
        )

        // If handling finishes first, the timeout stays scheduled until cancelRequestTimeout or
        // cancel removes it.
        handleWaterfallResponse(adCallResponse)
    }

    /**
     * Starts a full load: the timeout is scheduled first, signals are collected off the main
     * thread, and the waterfall response arrives through the request listener.
     */
    fun requestAds(
        productType: ProductType,
        adFormatNames: List<String>,
        adapterClasses: Set<Class<out T>>,
        requestTimeoutMillis: Long,
        isCustomTimeout: Boolean,
        mediationListener: AdLoadListener<T>,
    ) {
        // Same setup and early exit as requestMediation; an empty adapter set ends the request
        // before any timeout or network work.
        try {
            this.mediationListener = mediationListener
            this.productType = productType
            this.adFormatNames = adFormatNames
            this.adapterClasses = adapterClasses.validate()
            this.renderTypes = collectEnabledRenderTypes()
            this.requestStartMillis = System.currentTimeMillis()
        } catch (e: GfpInternalException) {
            NasLogger.i(LOG_TAG, e.message)
            notifyError(e.error)
            return
        }

        taskGroup.schedule(
            delayMillis = requestTimeoutMillis,
            callback = object : DelayedTask2.Callback {
                override fun onFired() {
                    reachedToRequestTimeout()
                }
            },
        )

        // Signal collection for the given adapter classes runs on the background executor, and its
        // Bundle completes the future the ad call was built with.
        backgroundExecutor().execute {
            bundleHolder.complete(
                Providers.collectSignalsWithTargetAdapters(
                    SignalData(context, adParam.adUnitId, productType),
                    adapterClasses,
                ),
            )
        }

        InternalGfpSdk.trackEvent(
            "mediationProcessor.request",
            mapOf(
                "productType" to productType.getProductTypeName(),
                "adapterClasses" to adapterClasses.joinToString(",") { it.name },
                "adUnitId" to adParam.adUnitId,
                "requestTimeoutMillis" to requestTimeoutMillis,
            ),
        )

        fireLoadDebugEvent(productType, adFormatNames, requestTimeoutMillis, isCustomTimeout)

        adCallClient.addListener(
            object : Request.RequestListener<AdCallResponse> {
                // Called with the raw HTTP request. The full URI goes to the debug log, and the
                // split query is passed to fireRequestedAdCall.
                override fun onProgress(rawRequest: HttpRequest) {
                    val uri = rawRequest.properties.uri.toString()
                    DebugLogger.logAdCall(adCallId, DebugEventType.WATERFALL_REQUEST, adParam.adUnitId) {
                        JSONObject().apply {
                            put("uri", uri)
                        }.toString()
                    }

                    // Splits the request query into key/value pairs; malformed queries yield an empty map
                    val queries =
                        rawRequest.properties.uri.query
                            ?.split("&")
                            ?.let { params ->
                                runCatching {
                                    // Example: "a=1&b" gives {a=1, b=""}, and "a=1=2" keeps only
                                    // "1". If a key repeats, the later pair wins.
                                    params.associate { param ->
                                        val keyValue = param.split("=")
                                        when {
                                            keyValue.size == 1 -> keyValue[0] to ""
                                            keyValue.size >= 2 -> keyValue[0] to keyValue[1]
                                            else -> "" to ""
                                        }
                                    }
                                }.getOrDefault(emptyMap())
                            } ?: emptyMap()

                    fireRequestedAdCall(queries, adapterClasses)
                }

                // Maps the failure to an error type and sub code: a request exception becomes a
                // server error, a parse failure a parse error, a cancellation an internal error,
                // and anything else a network error.
                override fun onFailure(caller: Request<AdCallResponse>, exception: Exception) {
                    val (type, code) =
                        when (exception) {
                            is AdCallRequestException -> Pair(AdErrorType.LOAD_REQUEST_WF_ERROR, "GFP_SERVER_ERROR")
                            is ParseException -> Pair(AdErrorType.LOAD_PARSE_WF_ERROR, "GFP_INTERNAL_ERROR")
                            is CancellationException -> Pair(AdErrorType.LOAD_REQUEST_WF_ERROR, "GFP_INTERNAL_ERROR")
                            else -> Pair(AdErrorType.LOAD_REQUEST_WF_ERROR, "GFP_NETWORK_ERROR")
                        }
                    NasLogger.i(LOG_TAG, exception.message)
                    notifyError(GfpError.create(type, code, exception.message))
                }

                override fun onResponse(
                    caller: Request<AdCallResponse>,
                    response: Response<AdCallResponse>,
                ) {
                    // A successful response goes through the same handling as the one passed to
                    // requestMediation.
                    handleWaterfallResponse(response.body)
                }
            },
        )
    }

    /**
     *  요청한 광고정보로 처리할 광고가 없으면 onError를 호출한다.
     *  처리가능한 adapter가 있으면 adapter가 make또는 render하도록 요청한다.
     */
    fun renderAdsOrFail() {
        // If the queue is empty, the load ends with a no-fill error; otherwise only the head of
        // the queue is tried.
        if (adQueue.isEmpty()) {
            notifyError(GfpError.create(AdErrorType.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", EMPTY_ADS_MESSAGE))
        } else {
            renderNextAd()
        }
    }

    /**
     * 처리가능한 광고가 없을 경우 호출된다.
     */
    @VisibleForTesting
    internal fun handleEmptyRenderType() {
        // Reached when the picked ad's render type is EMPTY. It is reported as a no-fill, not as
        // an adapter error.
        val noFillError = GfpError.create(AdErrorType.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", "Empty render type.")

        fireEmptyRenderTypeEvent(noFillError)

        // With an empty query, attached, rendered impression and viewable impression are reported
        // before the load error. The error carries a response time of 0, the ad call time and the
        // cache age; for example, cached at 1000 and now 4000 gives 3000, or null when not cached.
        eventReporter?.run {
            val queryBuilder = EventReporterQueries.Builder()
            reportAttached(queryBuilder.build())
            reportRenderedImpression(queryBuilder.build())
            reportViewableImpression(queryBuilder.build())

            val elapsedTimeMillisFromCaching =
                cachedTimeMillis?.let {
                    System.currentTimeMillis() - it
                }
            reportLoadError(
                queryBuilder
                    .setResponseTimeMillis(0)
                    .setAdCallResTimeMillis(adCallResponseTimeMillis)
                    .setElapsedTimeMillisFromCaching(elapsedTimeMillisFromCaching)
                    .setEventTrackingStatType(AdStat.NORMAL)
                    .build(),
            )
        }

        // onRequestFailed is used here instead of onErrorDuringAdapterPick, so an EMPTY render
        // type ends the request rather than reporting a per-ad failure.
        mediationListener?.onRequestFailed(noFillError)
    }

    /**
     * AdLoader의 requestTimeout이 되었을 때 호출된다.
     */
    @VisibleForTesting
    internal fun reachedToRequestTimeout() {
        // Runs on the main looper when the scheduled delay passes, unless the timeout was
        // cancelled first.
        val timeoutError =
            GfpError.create(AdErrorType.LOAD_REQUEST_TIMEOUT_ERROR, "GFP_REQUEST_TIMEOUT", stat = AdStat.TIMEOUT)

        // Elapsed time falls back to 0 when no start time was recorded; for example, a start at
        // 5000 and a timeout at 8000 gives 3000.
        eventReporter?.run {
            val elapsedTimeMillis =
                requestStartMillis?.let {
                    System.currentTimeMillis() - it
                } ?: 0L

            reportLoadError(
                EventReporterQueries(
                    error = timeoutError,
                    elapsedTimeMillis = elapsedTimeMillis,
                    adCallResTimeMillis = adCallResponseTimeMillis,
                ),
            )
        }

        // The load error is reported only when an ad has already been picked; the listener and the
        // mediation-error event are notified either way.
        notifyError(timeoutError)
    }

    /**
     * Waterfall 의 responsd를 처리한다.
     */
    @VisibleForTesting
    internal fun handleWaterfallResponse(response: AdCallResponse) {
        // The config is applied before the ads are checked, so even a response without ads updates
        // it.
        InternalGfpSdk.onConfigUpdated(response.config)
        DebugLogger.logAdCall(adCallId, DebugEventType.WATERFALL_RECEIVED, adParam.adUnitId) {
            JSONObject().apply {
                put("requestId", response.requestId)
                put("rawJson", response.toJson().toString())
            }.toString()
        }

        val validResponse =
            response.run {
                // A response whose ads list is empty becomes null here and is handled at the end
                // of this method.
                takeUnless { ads.isEmpty() }
            }

        validResponse?.let {
            fireReceivedAdCallResponse()

            // True if any ad's provider name equals "S2S"; used only for the debug log.
            val isS2S =
                response.ads.any {
                    it.adProviderName == "S2S"
                }
            val fromCache = response.cachedTimeMillis != null
            val capturedCachedTimeMillis = response.cachedTimeMillis

            DebugLogger.logAdCall(adCallId, DebugEventType.RECEIVED_VALID_RESPONSE, adParam.adUnitId) {
                JSONObject().apply {
                    put("responseJson", response.toJson().toString())
                    put("isS2S", isS2S)
                    put("fromCache", fromCache)

                    if (diskCacheMode) {
                        put("diskCacheMode", true)
                    }

                    capturedCachedTimeMillis?.let {
                        put("cachedTimeMillis", it)
                    }
                }.toString()
            }

            eventTracking = response.eventTracking

            // The previous contents of the queue are dropped, so only the latest response's ads
            // are tried.
            adQueue.clear()
            adQueue.addAll(response.ads)

            // Response time is measured from the request start; for example, a start at 10000 and
            // handling at 10350 stores 350.
            requestStartMillis?.let {
                adCallResponseTimeMillis = System.currentTimeMillis() - it
            }

            cachedTimeMillis = response.cachedTimeMillis

            // These values are written before any adapter is created, because adapters receive
            // this same Bundle.
            extras.apply {
                putLong("adcall_response_time", adCallResponseTimeMillis)
                putInt("gfp_no", response.randomNumber)
                putInt("video_skip_min", response.videoSkipMin)
                putInt("video_skip_after", response.videoSkipAfter)
                response.cachedTimeMillis?.let {
                    putLong("cached_time_millis", it)
                }
                response.config?.let { adCallConfig ->
                    putParcelable(
                        "active_vew_impression_type",
                        ActiveViewImpressionType.fromConfig(adCallConfig.viewableImpConfig),
                    )

                    adCallConfig.autoPlayConfig?.let {
                        putParcelable("video_auto_play_config", it)
                    }
                }
            }

            // The listener sees the response before any ad is rendered or cached.
            mediationListener?.onResponse(response)

            // In disk cache mode, rendering waits for the response to be cached. On success the
            // queue is rendered; on failure nothing is rendered and the error goes to
            // onCreativeReady.
            if (diskCacheMode) {
                // Filled by the last argument of cacheAdResponse and read only by the success
                // callback's debug log.
                var cacheFileName: String? = null
                AdCacheManager.cacheAdResponse(
                    context,
                    response,
                    object : AdLoader.PrefetchCallback {
                        override fun onError(error: AdException) {
                            val errorName = error::class.java.simpleName
                            val errorMessage = error.message
                            val causeMessage = error.cause?.toString()

                            sendDebugEvent(
                                type = DebugEventType.CACHE_PREFETCH_FAILED,
                                adType = adParam.adUnitId,
                                adCallId = adCallId,
                                isError = true,
                            ) {
                                JSONObject().apply {
                                    put("error", errorName)
                                    errorMessage?.let { put("message", it) }
                                    causeMessage?.let { put("cause", it) }
                                }.toString()
                            }
                            notifyPrefetchError(error)
                        }

                        override fun onSuccess() {
                            sendDebugEvent(
                                type = DebugEventType.CACHE_PREFETCH_SUCCESS,
                                adType = adParam.adUnitId,
                                adCallId = adCallId,
                            ) {
                                JSONObject().apply {
                                    cacheFileName?.let { put("cacheFileName", it) }
                                }.toString()
                            }

                            renderAdsOrFail()
                        }
                    },
                    { cacheFileName = it },
                )
            } else {
                renderAdsOrFail()
            }
        }

        // Empty ads are reported as an init error, not as a no-fill.
        if (validResponse == null) {
            NasLogger.i(LOG_TAG, EMPTY_ADS_MESSAGE)
            notifyError(GfpError.create(AdErrorType.INIT_ERROR, "GFP_RECEIVED_INVALID_PROPERTY", EMPTY_ADS_MESSAGE))
        }
    }

    /**
     *  다음 순서의 광고를 처리한다.
     */
    @VisibleForTesting
    internal fun renderNextAd() {
        // All five are assigned inside the try; the catch returns, so they are always set when
        // read below.
        lateinit var currAd: Ad
        lateinit var finalRenderType: RenderType
        lateinit var finalCreativeType: CreativeType
        lateinit var finalProductType: ProductType
        lateinit var finalSubRenderType: SubRenderType

        try {
            // Taking the head removes it, so the ad is consumed even when a later check fails.
            currAd = Assertions.checkNotNull(adQueue.poll(), "Ad is null.")
            fireTriedToPickAdapter()

            // The reporter is replaced before the remaining checks, so a failure below is reported
            // through this ad's trackers in notifyAdError.
            eventReporter = createEventReporter(currAd)

            val adInfo = Assertions.checkNotNull(currAd.adInfo, "AdInfo is null.")

            finalRenderType = Assertions.checkNotNull(RenderType.valueOfRenderTypeName(currAd.renderType), "Invalid render type.")
            finalCreativeType =
                Assertions.checkNotNull(CreativeType.valueOfCreativeTypeName(currAd.creativeType), "Invalid creative type.")
            finalProductType = Assertions.checkNotNull(this.productType, "Invalid product type.")
            // The sub render type is read from the ad's sdkRequestInfo under "c2sSubRenderType"; a
            // missing or unknown value fails the pick.
            finalSubRenderType =
                Assertions.checkNotNull(SubRenderType.fromTypeName(adInfo.sdkRequestInfo["c2sSubRenderType"]),
                    "Invalid sub render type.")
        } catch (e: Exception) {
            // Any failed check becomes an internal error for this ad, not for the whole request.
            // The rest of the queue is left in place.
            notifyAdError(
                GfpError.create(
                    AdErrorType.INTERNAL_ERROR,
                    "GFP_RECEIVED_INVALID_PROPERTY",
                    e.message,
                ),
            )
            return
        }

        if (RenderType.EMPTY == finalRenderType) {
            handleEmptyRenderType()
            return
        }

        // After a successful pick the listener gets the adapter first and then the ad. It returns
        // at once, and the remaining ads stay queued.
        eventReporter?.let { eventReporter ->
            try {
                mediationListener?.onAdapterLoaded(
                    createAdapter(
                        context,
                        adParam,
                        currAd,
                        finalRenderType,
                        finalCreativeType,
                        finalProductType,
                        finalSubRenderType,
                        eventReporter,
                    ),
                )

                mediationListener?.onAdReceived(currAd)
                return
            } catch (e: AdAdapterException) {
                NasLogger.i(LOG_TAG, e.message ?: "Not found adapter.")
                notifyAdError(e.getError())
            }
        }
    }

    /**
     * Tears down the request and may be called at any stage; the tracking event is sent before any
     * state is cleared.
     */
    fun cancel() {
        InternalGfpSdk.trackEvent(
            "mediationProcessor.cancel",
            mapOf(
                "productType" to productType?.getProductTypeName(),
                "adUnitId" to adParam.adUnitId,
                "adCallResTime" to adCallResponseTimeMillis,
            ),
        )

        // The token is cancelled and onLoadCancelled is called only while the ad call is
        // unfinished. A load that has finished gets no cancellation callback.
        if (RequestState.FINISHED != adCallClient.state) {
            taskScheduler.cancel()
            mediationListener?.onLoadCancelled()
        }

        adQueue.clear()
        taskGroup.cancel()
        extras.clear()

        // The listener is cleared last so the onLoadCancelled call above still reaches it.
        mediationListener = null
        eventTracking = null
        eventReporter = null
    }

    /**
     * Drops the remaining ads without touching the timeout, listener or extras.
     */
    fun clearAdQueue() {
        adQueue.clear()
    }

    /**
     * Stops only the request timeout; the queue and listener stay as they are.
     */
    fun cancelRequestTimeout() {
        taskGroup.cancel()
    }

    @VisibleForTesting
    @Throws(GfpInternalException::class)
    internal fun Set<Class<out T>>.validate(): Set<Class<out T>> {
        if (isEmpty()) {
            throw GfpInternalException(
                "There is no adapter available.",
                AdErrorType.INTERNAL_ERROR,
                "GFP_NOT_REGISTERED_PROVIDER",
            )
        }
        return this
    }

    /**
     * Combines both configuration lists, drops providers whose c2sRenderType is null and removes
     * duplicates through toSet.
     */
    private fun collectEnabledRenderTypes(): Set<RenderType> =
        (Providers.providerConfigurations + Providers.enabledProviderConfigurations)
            .mapNotNull { configuration ->
                configuration.providerType.c2sRenderType
            }.toSet()

    /**
     * Creates the adapter by reflection. The adapter class must declare a constructor taking
     * (Context, AdParam, Ad, EventReporter, Bundle), and it receives the shared extras.
     */
    @VisibleForTesting
    @Throws(AdapterNotFoundException::class, BlacklistedProviderException::class)
    internal fun createAdapter(
        context: Context,
        adParam: AdParam,
        ad: Ad,
        renderType: RenderType,
        creativeType: CreativeType,
        productType: ProductType,
        subRenderType: SubRenderType,
        eventReporter: EventReporter,
    ): T =
        try {
            if (renderTypes.contains(renderType)) {
                throw BlacklistedProviderException(renderType, creativeType, productType)
            }

            // The first class in adapterClasses that matches all four types is used. If none
            // matches, AdapterNotFoundException is thrown with all four types.
            val adapterClass =
                adapterClasses.find { adapterClass ->
                    adapterClass.matches(renderType, creativeType, productType, subRenderType)
                } ?: throw AdapterNotFoundException(
                    renderType,
                    creativeType,
                    productType,
                    subRenderType,
                )

            adapterClass
                .getDeclaredConstructor(
                    Context::class.java,
                    AdParam::class.java,
                    Ad::class.java,
                    EventReporter::class.java,
                    Bundle::class.java,
                )
                .newInstance(context, adParam, ad, eventReporter, extras)
        } catch (e: AdAdapterException) {
            throw e
        } catch (e: Throwable) {
            NasLogger.d(LOG_TAG, "failed to create adapter. cause: %s", e)
            throw AdapterNotFoundException(renderType, creativeType, productType)
        }

    /**
     * Each name, lowercased, becomes the suffix of a tracked event name in fireMediationEvent.
     */
    internal enum class MediationEventType {
        REQUESTED_AD_CALL, RECEIVED_AD_CALL_RESPONSE, TRIED_TO_PICK_ADAPTER, OCCURRED_MEDIATION_ERROR, REACHED_TO_EMPTY_RENDER_TYPE,
    }

    @VisibleForTesting
    internal fun fireMediationEvent(
        eventType: MediationEventType,
        e: GfpError? = null,
    ) {
        // For example, TRIED_TO_PICK_ADAPTER is tracked as
        // "mediationProcessor.tried_to_pick_adapter" with the product type, the ad unit and, when
        // present, the response time and error fields.
        val params = mutableMapOf<String, Any?>()

        params["productType"] = productType?.getProductTypeName()
        params["adUnitId"] = adParam.adUnitId

        if (adCallResponseTimeMillis != 0L) {
            params["adCallResTime"] = adCallResponseTimeMillis
        }

        e?.let {
            params["errorCode"] = it.errorCode
            params["errorSubCode"] = it.errorSubCode
            params["errorMessage"] = it.errorMessage
        }

        InternalGfpSdk.trackEvent("mediationProcessor.${eventType.name.lowercase()}", params)
    }

    /**
     * Records an EMPTY render type both as a mediation event and as a debug log entry carrying the
     * error as JSON.
     */
    internal fun fireEmptyRenderTypeEvent(error: GfpError) {
        fireMediationEvent(MediationEventType.REACHED_TO_EMPTY_RENDER_TYPE, error)
        val errorJson = error.toJson()
        DebugLogger.logAdCall(adCallId, DebugEventType.REACHED_EMPTY, adParam.adUnitId) {
            JSONObject().apply {
                put("error", errorJson)
            }.toString()
        }
    }

    private fun fireReceivedAdCallResponse() {
        fireMediationEvent(MediationEventType.RECEIVED_AD_CALL_RESPONSE)
    }

    internal fun fireTriedToPickAdapter() {
        fireMediationEvent(MediationEventType.TRIED_TO_PICK_ADAPTER)
    }

    /**
     * The queries are copied before being passed to the deferred JSON builder, so the map is
     * captured as it was at this call.
     */
    private fun fireRequestedAdCall(
        queries: Map<String, String>,
        adapterClasses: Set<Class<out T>>,
    ) {
        fireMediationEvent(MediationEventType.REQUESTED_AD_CALL)

        val queriesSnapshot = queries.toMap()
        val adapterClassNames = adapterClasses.map { it.name }

        DebugLogger.logAdCall(adCallId, DebugEventType.REQUEST, adParam.adUnitId) {
            JSONObject().apply {
                put("queries", JSONObject(queriesSnapshot))
                put("adapterClasses", JSONArray(adapterClassNames))
            }.toString()
        }
    }

    /**
     * A timeout is labelled by whether an ad has been picked yet: a null eventReporter gives the
     * before-waterfall phase. Other errors carry no phase.
     */
    internal fun fireMediationError(error: GfpError) {
        fireMediationEvent(MediationEventType.OCCURRED_MEDIATION_ERROR, error)
        val errorJson = error.toJson()
        val timeoutPhase =
            if (error.errorType == AdErrorType.LOAD_REQUEST_TIMEOUT_ERROR) {
                if (eventReporter == null) {
                    TIMEOUT_PHASE_BEFORE_WATERFALL
                } else {
                    TIMEOUT_PHASE_AFTER_WATERFALL
                }
            } else {
                null
            }
        DebugLogger.logAdCall(adCallId, DebugEventType.MEDIATION_ERROR, adParam.adUnitId, true) {
            JSONObject().apply {
                put("error", errorJson)

                timeoutPhase?.let {
                    put("timeoutPhase", it)
                }
            }.toString()
        }
    }

    @VisibleForTesting
    internal fun notifyPrefetchError(error: AdException) {
        mediationListener?.onCreativeReady(error)
    }

    @VisibleForTesting
    internal fun notifyError(error: GfpError) {
        fireMediationError(error)
        mediationListener?.onRequestFailed(error)
    }

    /**
     * Used for errors of a single picked ad. It reports a load error through the current reporter
     * with response time 0 and the cache age, then calls onErrorDuringAdapterPick.
     */
    @VisibleForTesting
    internal fun notifyAdError(error: GfpError) {
        fireMediationError(error)

        eventReporter?.run {
            val queryBuilder =
                EventReporterQueries.Builder()
                    .setError(error)
                    .setResponseTimeMillis(0)
                    .setAdCallResTimeMillis(adCallResponseTimeMillis)
            val elapsedTimeMillisFromCaching =
                cachedTimeMillis?.let {
                    System.currentTimeMillis() - it
                }
            reportLoadError(queryBuilder.setElapsedTimeMillisFromCaching(elapsedTimeMillisFromCaching).build())
        }

        mediationListener?.onErrorDuringAdapterPick(error)
    }

    /**
     * Logs the load parameters; the product type is written as a one-element array under
     * mediatorTypes.
     */
    private fun fireLoadDebugEvent(
        productType: ProductType,
        adFormatNames: List<String>,
        requestTimeoutMillis: Long,
        isCustomTimeout: Boolean,
    ) {
        val productTypeName = productType.getProductTypeName()

        DebugLogger.logAdCall(adCallId, DebugEventType.ON_LOAD, adParam.adUnitId) {
            JSONObject().apply {
                put("adParam", JSONObject(adParam.toMap()))
                put("mediatorTypes", JSONArray(listOf(productTypeName)))
                put("adFormats", JSONArray(adFormatNames))
                put("requestTimeoutMillis", requestTimeoutMillis)
                put("isCustomTimeout", isCustomTimeout)
            }.toString()
        }
    }

    @VisibleForTesting
    internal fun createEventReporter(ad: Ad): EventReporter {
        // Response-level trackers (the response's eventTracking holds one set for its ads). An
        // empty container is used when there are none.
        val eventTrackerContainer =
            eventTracking
                ?.trackerMap ?: EventTrackerContainer()

        // The ad's own trackers; if the ad has none, an empty container is used and a debug line
        // is logged.
        val eventTracking =
            ad.eventTracking?.trackerMap ?: run {
                NasLogger.d(LOG_TAG, "ad.eventTracking is null")
                EventTrackerContainer()
            }

        return EventReporter(
            eventTrackerContainer,
            eventTracking,
            adCallId,
            adParam.adUnitId,
        )
    }

    /**
     * Passes its arguments straight to DebugLogger.logAdCall; the ad unit id is given as adType by
     * the prefetch callbacks.
     */
    private fun sendDebugEvent(
        type: DebugEventType,
        adType: String?,
        adCallId: String,
        isError: Boolean = false,
        jsonStringProvider: () -> String,
    ) {
        DebugLogger.logAdCall(adCallId, type, adType, isError, jsonStringProvider)
    }
}
