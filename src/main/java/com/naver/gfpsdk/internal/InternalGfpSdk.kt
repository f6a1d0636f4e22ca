/*
 * Runs SDK startup and asynchronous initialization, and keeps the shared state that other SDK code
 * reads afterward. configure or initialize calls startup once, and initialize then starts a
 * background chain: read the cached init response, reuse it or fetch a fresh one, apply it, and
 * report to every waiting listener. The started, initializing and initSucceeded flags and
 * initCallbacks are guarded by this object's monitor. Cache writes and deletes go through one FIFO
 * queue that a single background drainer empties, so they reach the file in the order they were
 * requested. The file also schedules a separate PelnoFen activation check and exposes the user and
 * SDK properties.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.GuardedBy
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.naver.ads.NasLogger
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.PelnoFen
import com.naver.gfpsdk.SdkConstants
import com.naver.gfpsdk.internal.debugger.DebugLogger
import com.naver.gfpsdk.internal.debugger.PelnoFenCache
import com.naver.gfpsdk.internal.debugger.DebuggerInitEventStore
import com.naver.gfpsdk.internal.location.LocationManager
import com.naver.gfpsdk.internal.mediation.Providers
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.RtbProviderConfiguration
import app.adcall.AdCallFactory
import com.naver.gfpsdk.AdCacheManager
import com.naver.gfpsdk.internal.services.adcall.Config
import com.naver.gfpsdk.internal.services.initialization.InitializationRequest
import com.naver.gfpsdk.internal.services.initialization.InitializationResponse
import com.naver.gfpsdk.internal.services.initialization.InitializationResponseRequest
import config.NativeSdkProperties
import config.PrivacyConfig
import config.SdkPropertiesBuilder
import app.ads.core.SynchronizedDelegate
import app.events.InitStage
import ads.inspector.EventBreadcrumb
import ads.inspector.ResultListener
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import deferred.tasks.TaskCallbacks
import fileio.FileHelper
import lifecycle.FragmentLifecycleState
import persistence.nac.ManifestMetadata
import persistence.nac.NacStorage
import properties.AdConfig
import properties.UserProperties
import com.naver.ads.internal.SdkInitializer
import report.AdsPlugin
import report.NeloReportOptions
import request.RequestException
import org.json.JSONArray
import pelnofen.PelnoFenResponse
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

internal object InternalGfpSdk {
    private const val GFP_PHASE_KEY = "gfpPhase"
    private const val AVAILABLE_PROVIDERS_KEY = "availableProviders"
    private const val AUTO_INIT_KEY = "autoInit"
    private const val INIT_RESPONSE_CACHE_KEY = "gfp_init_response"

    private val LOG_TAG = InternalGfpSdk::class.java.simpleName

    /**
     * Returned as is by getAdConfig; nothing in this object changes it.
     */
    private var adConfig = AdConfig()

    @VisibleForTesting
    lateinit var applicationContext: Context

    @JvmStatic
    @get:JvmName("isStarted")
    @set:VisibleForTesting
    @GuardedBy("this")
    var started: Boolean = false

    @GuardedBy("this")
    @VisibleForTesting
    var initializing: Boolean = false

    @GuardedBy("this")
    @VisibleForTesting
    var initSucceeded: Boolean = false

    /**
     * Set by configure before it calls startup, so the sdk.startup event carries it when configure
     * is the entry point.
     */
    var userId: String? = null

    private var _userProperties: PrivacyConfig by SynchronizedDelegate<PrivacyConfig>(UserProperties.create())

    val userProperties: PrivacyConfig
        get() = _userProperties

    var sdkProperties: NativeSdkProperties by SynchronizedDelegate<NativeSdkProperties>(SdkPropertiesBuilder().build())

    /**
     * Filled from the init response's location keyInfo only when that value is not blank, so an
     * empty value keeps the previous one.
     */
    var location: String? = null

    @VisibleForTesting
    var lastTimestamp: Long = 0

    /**
     * Set in startup only when Nelo reporting is enabled, and cleared when an init response
     * disables crash reporting.
     */
    private var pelnoFenConfig: NeloReportOptions? = null

    /**
     * Stays null until configure runs, and trackEvent does nothing while it is null.
     */
    private var eventHub: ResultListener? = null
    private var initializerListener: AdsPlugin.InitializerListener? = null

    // InitListener 콜백 목록은 여러 스레드에서 동시에 접근됨
    @GuardedBy("this")
    @VisibleForTesting
    val initCallbacks = CopyOnWriteArrayList<GfpSdk.InitListener>()
    // 디바이스 I/O 큐: 캐시 쓰기/삭제의 순서 보장. 워커는 빈 큐를 소진한 뒤에만 종료한다.
    private val initOpQueue = ArrayDeque<() -> Unit>()
    /**
     * True while a drain is scheduled or running, and read and written only under the initOpQueue
     * lock.
     */
    private var cacheDrainScheduled = false

    @JvmStatic
    fun initialize(context: Context, listener: GfpSdk.InitListener? = null) {
        // JVM monitors are reentrant, so this block still works when configure calls it from
        // inside its own synchronized block.
        synchronized(this@InternalGfpSdk) {
            if (!started) {
                NasLogger.info(LOG_TAG, "InternalGfpSdk is not started.")
                startup(context)
            }

            if (initializing) {
                // 이미 초기화가 진행 중이면, 백그라운드 작업이 끝난 뒤 콜백을 호출할 수 있도록 리스너를 등록합니다.
                listener?.let(initCallbacks::add)
                return
            }

            // 이전 초기화가 성공했다면, 캐시와 API 작업을 건너뛰고 즉시 성공 결과를 반환합니다.
            if (initSucceeded) {
                listener?.onInitResult(InitializationResult(true, "GFP SDK is initialized."))
                return
            }

            initializing = true
            listener?.let(initCallbacks::add)

            // Runs under the lock but only schedules background work, so the lock is released
            // right after the tasks are queued.
            startInitialization(context)
        }
    }

    private fun logDebugEvent(
        stage: InitStage,
        shouldFlush: Boolean = false,
        contentProvider: () -> String,
    ) {
        // The content lambda is handed to DebugLogger unevaluated rather than as a built string.
        DebugLogger.logDebuggerEvent(System.currentTimeMillis(), stage, contentProvider)
        if (shouldFlush) DebugLogger.flush()
    }

    @JvmStatic
    fun configure(
        context: Context,
        userId: String,
        eventHub: ResultListener,
        initializerListener: AdsPlugin.InitializerListener,
    ) {
        this.userId = userId
        this.eventHub = eventHub
        this.initializerListener = initializerListener
        // Each of the nine fragment states is passed as ignored.
        initializerListener.onIgnoredFragmentStatesChanged(
            setOf(
                FragmentLifecycleState.ATTACHED,
                FragmentLifecycleState.SAVE_INSTANCE_STATE,
                FragmentLifecycleState.VIEW_CREATED,
                FragmentLifecycleState.STARTED,
                FragmentLifecycleState.RESUMED,
                FragmentLifecycleState.PAUSED,
                FragmentLifecycleState.STOPPED,
                FragmentLifecycleState.VIEW_DESTROYED,
                FragmentLifecycleState.DETACHED,
            ),
        )

        // Storage is initialized before startup, so the NAC value that applyInitResponse later
        // stores has somewhere to go.
        NacStorage.init(context)

        synchronized(this@InternalGfpSdk) {
            startup(context)

            // With auto-init enabled, initialization starts here with no listener; later
            // initialize calls with a listener either join that run or get the stored result.
            if (ManifestMetadata.autoInit.value) {
                initialize(applicationContext)
            }
        }
    }

    @JvmStatic
    @GuardedBy("this")
    @VisibleForTesting
    fun startup(context: Context) {
        if (!started) {
            trackEvent("sdk.startup", mapOf("userId" to userId))

            // Keeps the application context when one exists, so the singleton does not hold on to
            // an Activity.
            applicationContext = context.applicationContext ?: context
            // Builds a JSON-like text of provider types and SDK versions, with "-" for a missing
            // version; for example, providers X at 1.2 and Y with no version give {"X": "1.2",
            // "Y": "-"}.
            val providerList =
                Providers.providerConfigurations.joinToString(prefix = "{", postfix = "}") { configuration ->
                    "\"${configuration.providerType.name}\": \"${configuration.sdkVersion ?: "-"}\""
                }
            if (ManifestMetadata.neloEnabled.value) {
                val autoInit = ManifestMetadata.autoInit.value
                val nsid = ManifestMetadata.neloTextToken.value
                val projectVersion = sdkProperties.getSdkVersion()
                var packageFilters =
                    setOf(
                        "com.naver.gfpsdk.",
                        "com.iab.omid.library.navercorp.",
                    )

                var additionalInfo =
                    mapOf(
                        GFP_PHASE_KEY to sdkProperties.phase,
                        AVAILABLE_PROVIDERS_KEY to providerList,
                        AUTO_INIT_KEY to autoInit.toString(),
                    )

                pelnoFenConfig = NeloReportOptions(nsid, projectVersion, packageFilters, additionalInfo)
            }

            // Throws IllegalStateException when the publisher code is blank; this happens before
            // started is set, so the SDK stays not started.
            check(ManifestMetadata.publisherCd.value.isNotBlank()) {
                "com.naver.gfpsdk.PUBLISHER_CD metadata must have a string value."
            }

            // Refreshes the debugger events off the calling thread, so startup does not wait on
            // that work.
            DeferredTasks.asyncOnBackground { DebugLogger.refreshDebuggerEvents() }

            started = true
        }
    }

    @JvmStatic
    fun checkInitSucceeded(): Boolean {
        synchronized(this@InternalGfpSdk) {
            return initSucceeded
        }
    }

    @JvmStatic
    @UiThread
    fun releaseWebView(webView: View) {
        WebViewBridge.installBridge(webView)
    }

    @JvmStatic
    @UiThread
    fun isWebViewReady(
        webView: View,
        resultCallback: (Boolean) -> Unit,
    ) {
        WebViewBridge.isBridgeInstalled(webView, resultCallback)
    }

    @JvmStatic
    @VisibleForTesting
    internal fun clearInitResponseCache() {
        NasLogger.verbose(LOG_TAG, "Remove cached init response.")
        // The delete goes through the same queue as cache writes, so a delete requested after a
        // write cannot run before that write.
        enqueueInitOp {
            FileHelper.delete(INIT_RESPONSE_CACHE_KEY)
        }
    }

    @JvmStatic
    internal fun onConfigUpdated(config: Config?) {
        config?.let {
            // A zero timestamp never clears the cache; any other value clears it when it differs
            // from the one last applied, for example 0 then 1700 clears, and 1700 then 1700 does
            // not.
            if (it.sdkInitLastUpdateMillis > 0 && lastTimestamp != it.sdkInitLastUpdateMillis) {
                // 초기화 응답이 업데이트되었음을 감지하면 캐시된 초기화 데이터를 삭제합니다.
                clearInitResponseCache()
            }
        }
    }

    internal fun getApplicationContextOrNull(): Context? {
        // Returns null until startup has set the context, which lets callers run before startup
        // without an exception.
        return if (::applicationContext.isInitialized) {
            applicationContext
        } else {
            null
        }
    }

    @JvmStatic
    fun updateUserProperties(userProperties: PrivacyConfig) {
        // The property is stored first, so LocationManager.shouldTrack and any later reader see
        // the new value.
        _userProperties = userProperties
        if (LocationManager.shouldTrack(userProperties)) {
            // 트래킹이 허용된 경우 로케이션 수집 시작
            getApplicationContextOrNull()?.let {
                // Location collection can start only after startup has set the context; before
                // that, allowed tracking has no effect here.
                LocationManager.getInstance(it).start()
            }
        } else {
            // 트래킹이 허용되지 않은 경우 로케이션 수집 중지
            LocationManager.getInstanceOrNull()?.stop()
        }
    }

    @JvmStatic
    @GuardedBy("this")
    @VisibleForTesting
    fun startInitialization(context: Context) {
        // Debugger init events from any earlier run are cleared before the new run starts logging.
        DebuggerInitEventStore.clearEvents()
        trackEvent(
            "sdk.initialize",
            mapOf(
                "publisherCd" to ManifestMetadata.publisherCd.value,
                "serviceCd" to ManifestMetadata.serviceCd.value.takeIf { it.isNotEmpty() },
            ),
        )

        // The cache read runs on a background thread, and resolving and applying the response run
        // in the continuation; a RequestException thrown there fails the task rather than
        // escaping.
        val initDeferred =
            DeferredTasks
                .asyncOnBackground { readCachedInitResponse() }
                .continueWith { deferred -> applyInitResponse(resolveInitResponse(deferred.result)) }
        // Called for both success and failure, so waiting listeners are always released and
        // initializing is always reset.
        TaskCallbacks.onComplete(initDeferred) { deferred -> handleInitResult(context, deferred) }

        // Runs alongside the init chain and does not wait for it.
        scheduleDebuggerCheck()
    }

    @VisibleForTesting
    @WorkerThread
    internal fun readCachedInitResponse(): InitializationResponse? {
        val cachedResponseString = FileHelper.readJson(INIT_RESPONSE_CACHE_KEY)
        // The result is handed to InitializationResponse.fromJson; a null from here means there is
        // no usable cache and resolveInitResponse goes to the API.
        return InitializationResponse.fromJson(cachedResponseString)
    }

    @VisibleForTesting
    @WorkerThread
    @Throws(RequestException::class)
    internal fun resolveInitResponse(initResponseFromCache: InitializationResponse?): InitializationResponse {
        val currentAppVersion = SdkInitializer.localConfig.version
        val currentPublisherCd = ManifestMetadata.publisherCd.value
        val currentServiceCd = ManifestMetadata.serviceCd.value

        // 이전에 성공적으로 초기화했던 앱 버전, Publisher 또는 Service 코드와 다른 경우 강제로 API 응답을 가져옵니다.
        val outdatedReason = initResponseFromCache?.findOutdatedReason(currentAppVersion, currentPublisherCd, currentServiceCd)

        return when {
            initResponseFromCache == null -> fetchInitResponse(currentAppVersion, currentPublisherCd, currentServiceCd)
            outdatedReason != null -> {
                logDebugEvent(InitStage.INITIALIZE_CACHE_OUTDATED) {
                    JSONObject()
                        .apply {
                            put("reason", outdatedReason.field)
                            put("cached", outdatedReason.cached)
                            put("current", outdatedReason.current)
                        }.toString()
                }

                // An outdated cache also schedules clearing of all ad disk cache on a background
                // thread before the new response is fetched.
                scheduleProviderInit()

                fetchInitResponse(currentAppVersion, currentPublisherCd, currentServiceCd)
            }
            else -> initResponseFromCache
        }
    }

    @JvmStatic
    @VisibleForTesting
    @WorkerThread
    @Throws(RequestException::class)
    internal fun fetchInitResponse(
        currentAppVersion: String?,
        currentPublisherCd: String,
        currentServiceCd: String,
    ): InitializationResponse {
        // Used only in the debug event; the actual request comes from AdCallFactory.
        val uri = "${SdkConstants.NetworkConfig.baseUrl}/is/v2"

        logDebugEvent(InitStage.INITIALIZE_REQUEST) {
            JSONObject()
                .apply {
                    put("uri", uri)
                }.toString()
        }

        val call = AdCallFactory.createInitializationCall()
        val initializationResponse =
            call
                .execute()
                .body
                .copy(
                    lastLaunchedAppVersion = currentAppVersion,
                    lastLaunchedPublisherCd = currentPublisherCd.takeIf { it.isNotEmpty() },
                    lastLaunchedServiceCd = currentServiceCd.takeIf { it.isNotEmpty() },
                ).apply {
                    // Set after copy, so the returned object carries the flag, and
                    // applyInitResponse labels it as coming from the API.
                    isInitialized = true
                }

        // The write is only queued, so this method returns before the file is written.
        cacheInitResponse(initializationResponse)

        return initializationResponse
    }

    private fun InitializationResponse.findOutdatedReason(
        currentAppVersion: String?,
        currentPublisherCd: String,
        currentServiceCd: String,
    ): OutdatedReason? =
        when {
            // The app version is checked first and compared even when either side is null; for
            // example, a cached 1.0 with a current 1.1 gives reason appVersion, cached 1.0,
            // current 1.1.
            lastLaunchedAppVersion != currentAppVersion ->
                OutdatedReason("appVersion", lastLaunchedAppVersion ?: "", currentAppVersion ?: "")

            // A null cached code means it was empty when fetched, so no code can make it look
            // outdated.
            lastLaunchedPublisherCd != null &&
                lastLaunchedPublisherCd != currentPublisherCd -> {
                val cached = lastLaunchedPublisherCd ?: ""
                OutdatedReason("publisherCd", cached, currentPublisherCd)
            }

            lastLaunchedServiceCd != null &&
                lastLaunchedServiceCd != currentServiceCd ->
                OutdatedReason("serviceCd", lastLaunchedServiceCd ?: "", currentServiceCd)

            else -> null
        }

    @VisibleForTesting
    internal fun applyInitResponse(initResponse: InitializationResponse): InitializationResult {
        // A response that carries an error ends the run as a failure, with a message such as "Bad
        // request. [400]", and no state below is changed.
        initResponse.error?.let { error ->
            return failInit("${error.message}. [${error.code}]")
        }

        val json = initResponse.toJsonString()
        // isInitialized is set by fetchInitResponse, so the label tells a fresh API response apart
        // from one loaded from the cache.
        val source = if (initResponse.isInitialized) "API" else "CACHE"
        logDebugEvent(InitStage.INITIALIZE_SUCCESS) {
            JSONObject()
                .apply {
                    put("source", source)
                    put("json", json)
                }.toString()
        }

        lastTimestamp = initResponse.sdkInitLastUpdateMillis

        // Only an explicit false disables crash reporting; a missing log config or a null flag
        // counts as enabled.
        val crashDetectorEnabled = initResponse.logConfig?.crashReportEnable != false
        val initSuccessMap =
            mapOf(
                "isApiResult" to initResponse.isInitialized,
                "providers" to JSONObject().apply { initResponse.providers.forEach { put(it.type, it.initPlaceId) } },
                "crashReportEnable" to crashDetectorEnabled,
                "lastTimestamp" to initResponse.sdkInitLastUpdateMillis,
                "nac" to initResponse.nac,
            )
        trackEvent("sdk.initialize.success", initSuccessMap)

        initializerListener?.onExtrasReceived(
            Bundle().apply { putBoolean("com.naver.gfpsdk.CRASH_DETECTOR_ENABLED", crashDetectorEnabled) },
        )

        if (!crashDetectorEnabled) {
            // With crash reporting off, getPelnoFenConfig returns null from now on.
            pelnoFenConfig = null
        }

        NacStorage.setNac(initResponse.nac)

        initResponse.extra?.location?.keyInfo?.takeIf { it.isNotBlank() }?.let { location = it }

        // Providers are disabled by the types the response lists before the provider data is
        // handed over.
        Providers.setDisabled(initResponse.getProviderTypes())
        Providers.setProviderData(initResponse.providers)

        return InitializationResult(true, "GFP SDK is initialized.")
    }

    @VisibleForTesting
    internal fun handleInitResult(
        context: Context,
        deferred: Task<InitializationResult>,
    ) {
        // If the task failed or threw, reading result throws, and runCatching turns that into a
        // failure result through failInit.
        val initResult = deferred.runCatching { result }.getOrNull() ?: failInit("Failed to initialization.")

        val callbacks =
            synchronized(this@InternalGfpSdk) {
                initSucceeded = initResult.isSuccess
                initializing = false
                // The list is copied and cleared in the same locked step that resets initializing,
                // so a listener added afterward goes to a new run or gets the stored result.
                initCallbacks.toList().also { initCallbacks.clear() }
            }
        // The list is copied and cleared under the lock, so every listener registered during
        // this run receives exactly one result.
        callbacks.forEach { it.onInitResult(initResult) }

        // Providers are initialized whether this run succeeded or failed, and only after all
        // listeners have been called.
        Providers.initialize(context)
        logDebugEvent(InitStage.PROVIDER_STATUS_COLLECTED) {
            val providerSnapshot =
                Providers.providerConfigurations.map { configuration ->
                    val initializationStatus = configuration.currentInitializationStatus
                    // NOT_SUPPORT_INITIALIZATION is reported as initialized alongside INITIALIZED;
                    // every other status is reported as not initialized.
                    val initialized =
                        initializationStatus ==
                            ProviderConfiguration.InitializationStatus.INITIALIZED ||
                            initializationStatus == ProviderConfiguration.InitializationStatus.NOT_SUPPORT_INITIALIZATION
                    JSONObject().apply {
                        put("name", configuration.providerType.name)
                        put("sdkVersion", configuration.sdkVersion ?: "")
                        put("initialized", initialized)
                        put("rtb", configuration is RtbProviderConfiguration)
                    }
                }

            JSONObject().apply {
                put("providers", JSONArray(providerSnapshot))
            }.toString()
        }
    }

    @JvmStatic
    @VisibleForTesting
    internal fun cacheInitResponse(initResponse: InitializationResponse) {
        NasLogger.verbose(LOG_TAG, "Cache init response.")
        // Both the serialization and the write happen when the drainer runs; a failed write is
        // only logged and the in-memory response is still used.
        enqueueInitOp {
            val saved =
                FileHelper.writeText(
                    INIT_RESPONSE_CACHE_KEY,
                    initResponse.toJsonString(),
                )
            if (!saved) {
                NasLogger.warn(LOG_TAG, "Error while caching initialization response.")
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        category: String,
        data: Map<String, Any?>,
        message: String = "",
    ) {
        // The breadcrumb is tagged "gfp" and dropped when configure has not run yet.
        eventHub?.onResult(EventBreadcrumb("gfp", category, data, message))
    }

    @VisibleForTesting
    internal fun failInit(errorMessage: String): InitializationResult {
        // Failure events are flushed at once rather than left buffered.
        logDebugEvent(InitStage.INITIALIZE_FAIL, shouldFlush = true) {
            JSONObject()
                .apply {
                    put("errorMessage", errorMessage)
                }.toString()
        }
        trackEvent("sdk.initialize.failure", mapOf("message" to errorMessage))
        return InitializationResult(false, errorMessage)
    }

    private fun enqueueInitOp(operation: () -> Unit) {
        // The queue and the flag are changed under one lock, so two callers cannot both schedule a
        // drainer.
        synchronized(initOpQueue) {
            initOpQueue.addLast(operation)
            // 잔여 드레이너가 남아있어도 스케줄은 최대 1개만 유지한다.
            if (cacheDrainScheduled) return
            cacheDrainScheduled = true
        }

        // If scheduling throws, every pending operation is dropped along with the flag, so the
        // next enqueue schedules a new drainer.
        runCatching { DeferredTasks.asyncOnBackground { drainInitQueue() } }
            .onFailure { throwable ->
                NasLogger.warn(LOG_TAG, "Failed to schedule init cache drain: %s", throwable)
                synchronized(initOpQueue) {
                    initOpQueue.clear()
                    cacheDrainScheduled = false
                }
            }
    }

    private fun drainInitQueue() {
        while (true) {
            val operation = pollInitOperation() ?: return
            // A failing operation is logged and skipped, and the loop keeps going until the queue
            // is empty.
            runCatching { operation() }
                .onFailure { throwable ->
                    NasLogger.warn(LOG_TAG, "Init cache op failed: %s", throwable)
                }
        }
    }

    // 빈 큐 확인과 cacheDrainScheduled=false 전환을 하나의 락 안에서 원자적으로 처리한다.
    private fun pollInitOperation(): (() -> Unit)? =
        synchronized(initOpQueue) {
            // Clearing the flag in the same locked step as the empty check means an operation
            // enqueued right after this sees the flag as false and schedules a new drainer, so no
            // operation is left in the queue with no drainer.
            if (initOpQueue.isEmpty()) {
                cacheDrainScheduled = false
                null
            } else {
                initOpQueue.removeFirst()
            }
        }

    private data class OutdatedReason(val field: String, val cached: String, val current: String)

    internal fun getAdConfig(): AdConfig {
        return adConfig
    }

    internal fun getPelnoFenConfig(): NeloReportOptions? {
        return pelnoFenConfig
    }

    @JvmStatic
    fun resetSdkProperties() {
        sdkProperties = SdkPropertiesBuilder().build()
    }

    @JvmStatic
    fun resetUserProperties() {
        _userProperties = UserProperties.create()
    }

    class InitializationResult(override val isSuccess: Boolean, override val message: String) :
        GfpSdk.InitResult

    private fun scheduleDebuggerCheck() {
        // In CODE mode neither the cache nor the network is checked.
        if (PelnoFen.mode == PelnoFen.Mode.CODE) return

        DeferredTasks.asyncOnBackground {
            checkPelnoFen()
        }
    }

    private fun checkPelnoFen() {
        // 캐시 먼져 확인
        val cached = PelnoFenCache.load()
        if (cached != null) {
            // The entry is destructured by position; the second component is compared against the
            // current time in milliseconds.
            val (timeToLive, isAllowedCached) = cached
            val now = System.currentTimeMillis()
            if (now < isAllowedCached) {
                // Whole seconds left are passed on; for example, 90,500 ms ahead gives 90.
                val remainSeconds = ((isAllowedCached - now) / 1000).toInt()
                PelnoFen.setServerValidation(timeToLive, remainSeconds)
                return
            }
        }

        // 캐시 없거나 만료 → 네트워크 확인
        runCatching {
            val response =
                AdCallFactory
                    .createAdRequest()
                    .execute()
                    .body as PelnoFenResponse
            PelnoFen.setServerValidation(
                response.isAllowed(),
                response.timeToLive,
            )
            // The cache is saved only after setServerValidation returns without throwing.
            PelnoFenCache.saveResponse(response)
        }.onFailure { NasLogger.debug(LOG_TAG, "PelnoFen activation check failed: %s", it) }
    }

    @JvmStatic
    @VisibleForTesting
    fun scheduleProviderInit() {
        // applicationContext is read inside the background task, so startup must have run before
        // that task executes.
        DeferredTasks.asyncOnBackground { AdCacheManager.scheduleClearAllDiskCache(applicationContext) }
    }
}
