/*
 * Reports playback quality of an outstream ad by posting JSON events to the host and path given in
 * qoeTrackingInfo. startTracking starts a background HandlerThread and schedules a runnable that
 * reschedules itself. On each run it takes the next interval from a PollingPolicy built from the
 * time table, and it sends an event once the ad position reported through updateCurrentAdPosition
 * has passed the scheduled point. Pause, complete and seek-to-start calls send events or reset the
 * counters. GlobalVisibility flag changes stop or resume the schedule, and destroy quits the
 * thread and removes the listener.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.util.Base64
import androidx.annotation.VisibleForTesting
import app.adcall.AdCallFactory
import app.ads.core.Assertions
import app.http.HttpMethod
import app.http.HttpUrlBuilder
import com.naver.ads.NasLogger
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import consent.PreferenceValue
import policy.PollingPolicy
import ads.video.VideoProgressUpdate
import report.AdErrorReporter
import visibility.GlobalVisibility
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the tracking state for one ad; duration is written into every event as the media length.
 */
class QoeEventTracker constructor(
    @get:VisibleForTesting
    internal val qoeTrackingInfo: QoeTrackingInfo,
    private val duration: Long
) {

    companion object {
        private const val KEY_LOG_VERSION = "lv"
        private const val KEY_LOG_INFO = "li"
        private const val KEY_LOG_ORDER = "lo"
        private const val KEY_LOG_START_TIME = "lst"
        private const val KEY_LOG_END_TIME = "let"
        private const val KEY_TRANSACTION_ID = "tid"
        private const val KEY_SERVICE_ID = "sid"
        private const val KEY_OWNER_SERVICE_ID = "osid"
        private const val KEY_MEDIA_TYPE = "mt"
        private const val KEY_MEDIA_LENGTH = "ml"
        private const val KEY_MEDIA_ID = "mid"
        private const val KEY_MEDIA_LIVE = "l"
        private const val KEY_CLIENT_INFO = "cli"
        private const val KEY_CLIENT_ID = "cid"
        private const val KEY_USER_AGENT = "ua"
        private const val KEY_CLIENT_ACTION_INFO = "cai"
        private const val KEY_ENTRY_POINT = "ep"
        private const val KEY_STMS_ID = "sti"
        private const val KEY_C_INFO = "ci"
        private const val KEY_SERVICE_CATEGORY_CODE = "scc"
        private const val KEY_APP_ID = "ai"
        private const val KEY_APP_VERSION = "av"
        private const val KEY_VIEWER_INFO = "vi"
        private const val KEY_LOG_DATA = "ld"
        private const val KEY_MEDIA_LOG_ORDER = "mlo"
        private const val KEY_MEDIA_START_TIME = "mst"
        private const val KEY_MEDIA_END_TIME = "met"
        private const val KEY_ADVERTISER_TYPE = "adt"
        private const val KEY_MEDIA_INFO = "mi"
        private const val KEY_TRANSACTION_ID_GEN_TIME = "tidgt"
        private const val KEY_TRANSACTION_INFO = "ti"
        private const val KEY_LOG_SDK_VERSION = "lsv"
        private const val KEY_LOG_TRANSFER_TIME = "ltt"
        private const val KEY_PLAYER_INFO = "pi"
        private const val KEY_PLAYER_ID = "pid"
        private const val KEY_PLAYER_TYPE = "pt"
        private const val KEY_PLAYER_VERSION = "pv"

        /**
         * These fixed values are written as the media type, advertiser type and player type of
         * every event.
         */
        private const val MEDIA_TYPE = "AD"
        private const val AD_TYPE = "OUTSTREAM"
        private const val PLAYER_TYPE = "glad_and"

        private const val CONTENT_TYPE_HEADER = "application/json; charset=UTF-8"
        private const val ONE_SEC = 1000L
        private const val LOG_VERSION = 1
        /**
         * Tolerance in ms. The threshold check uses it so a progress update landing just short of
         * the send point still counts, and handleSeekTo treats any seek below it as a restart.
         */
        private const val PROGRESS_DELTA_MILLIS = 50L

        private val LOG_TAG = QoeEventTracker::class.java.simpleName
        /**
         * Made once per process when the companion initialises; it is the default of the stored
         * player id and the fallback when reading that preference throws.
         */
        private val TEMP_UUID = UUID.randomUUID().toString()
        private val INTERNAL_UUID = PreferenceValue.createStringValue("com.naver.gfpsdk.INTERNAL_UUID_QOE",
            TEMP_UUID, 2, 1
        )
    }

    /**
     * Taken at construction and never reset, even when handleSeekTo makes a new transaction id;
     * sent as both the log start time and the transaction id generation time.
     */
    private val logStartTimeMillis = System.currentTimeMillis()
    /**
     * Incremented once per sent event and written as both log order and media log order; reset to
     * 0 only by a seek to the start.
     */
    private var logSeq = AtomicInteger(0)

    @VisibleForTesting
    internal var lastLogStartMediaTimeMillis = AtomicLong(0)

    @VisibleForTesting
    internal var lastTimeDiffFromPolicy = AtomicInteger(0)

    @VisibleForTesting
    internal var currentAdPosition = AtomicLong(0)

    @VisibleForTesting
    internal var isPaused = AtomicBoolean(false)
    /**
     * getAndSet makes only real changes of the flag act, so repeated callbacks with the same value
     * are ignored.
     */
    private var lastBackgroundCheck = AtomicBoolean(GlobalVisibility.isTracking)
    private val backgroundCallback = GlobalVisibility.Listener { isTracking ->
        if (lastBackgroundCheck.getAndSet(isTracking) != isTracking) {
            if (isTracking) {
                stopUpdatePolicyAndSendEvent()
            } else {
                runUpdatePolicyAndSendEvent()
            }
        }
    }

    private var tid: String = getTransactionId()

    @VisibleForTesting
    internal val trackingPolicy = with(qoeTrackingInfo.timeTable) {
        if (isNullOrEmpty()) {
            null
        } else {
            PollingPolicy(this)
        }
    }

    @VisibleForTesting
    internal var handler: Handler? = null

    @VisibleForTesting
    internal val updatePolicyAndSendEvent = Runnable {
        val eventSendTime = lastTimeDiffFromPolicy.get() * ONE_SEC + lastLogStartMediaTimeMillis.get()

        trackingPolicy?.let {
            if (!it.isEmpty()) {
                it.poll()?.let { diff ->
                    lastTimeDiffFromPolicy.set(diff.toInt())
                }
            }
        }

        // While paused nothing is sent, but the run below still reschedules, so the loop keeps
        // going until it is removed.
        if (!isPaused.get() && currentAdPosition.get() + PROGRESS_DELTA_MILLIS > eventSendTime) {
            sendQoeEvent(
                currentAdPosition.get(),
                logSeq.getAndIncrement(),
                lastLogStartMediaTimeMillis.get(),
                duration
            )
        }
        runUpdatePolicyAndSendEvent()
    }

    init {
        NasLogger.info(LOG_TAG, "created")
    }

    /**
     * quitSafely still delivers messages already due, such as posted sends, but drops later ones.
     * With handler null, later sends and reschedules do nothing, and startTracking can build a new
     * thread.
     */
    fun destroy() {
        NasLogger.info(LOG_TAG, "destroy")
        handler?.removeCallbacks(updatePolicyAndSendEvent)
        handler?.looper?.quitSafely()
        GlobalVisibility.unregisterListener(backgroundCallback)
        handler = null
    }

    @VisibleForTesting
    internal fun getBodyString(
        position: Long,
        seq: Int,
        lastLogEventTimeMillis: Long,
        duration: Long
    ): String {
        // Builds one report whose ld array holds a single log entry; the same seq fills both order
        // fields, and the media window runs from lastLogEventTimeMillis to position.
        return JSONObject().apply {
            put(KEY_LOG_TRANSFER_TIME, System.currentTimeMillis())
            put(KEY_LOG_VERSION, LOG_VERSION)
            put(KEY_LOG_SDK_VERSION, InternalGfpSdk.sdkProperties.getSdkVersion())

            val logData = JSONObject().apply {
                val logInfo = JSONObject().apply {
                    put(KEY_LOG_ORDER, seq)
                    put(KEY_LOG_START_TIME, logStartTimeMillis)
                    put(KEY_LOG_END_TIME, System.currentTimeMillis())
                    put(KEY_MEDIA_LOG_ORDER, seq)
                    put(KEY_MEDIA_START_TIME, lastLogEventTimeMillis)
                    put(KEY_MEDIA_END_TIME, position)
                }
                put(KEY_LOG_INFO, logInfo)

                val transactionInfo = JSONObject().apply {
                    put(KEY_TRANSACTION_ID, tid)
                    put(KEY_SERVICE_ID, qoeTrackingInfo.serviceId)
                    put(KEY_OWNER_SERVICE_ID, qoeTrackingInfo.ownerServiceId)
                    put(KEY_TRANSACTION_ID_GEN_TIME, logStartTimeMillis)
                }
                put(KEY_TRANSACTION_INFO, transactionInfo)

                val mediaInfo = JSONObject().apply {
                    put(KEY_MEDIA_TYPE, MEDIA_TYPE)
                    put(KEY_ADVERTISER_TYPE, AD_TYPE)
                    put(KEY_MEDIA_LENGTH, duration)
                    put(KEY_MEDIA_ID, qoeTrackingInfo.creativeId)
                    put(KEY_MEDIA_LIVE, false)
                }
                put(KEY_MEDIA_INFO, mediaInfo)

                val playerInfo = JSONObject().apply {
                    put(KEY_PLAYER_TYPE, PLAYER_TYPE)
                    put(KEY_PLAYER_VERSION, InternalGfpSdk.sdkProperties.getSdkVersion())
                    // If reading the stored id throws, the per-process id is used instead.
                    put(KEY_PLAYER_ID, runCatching { INTERNAL_UUID.value }.getOrDefault(TEMP_UUID))
                }
                put(KEY_PLAYER_INFO, playerInfo)

                val clientInfo = JSONObject().apply {
                    put(KEY_CLIENT_ID, qoeTrackingInfo.clientId)
                    put(KEY_USER_AGENT, AdErrorReporter.userAgent)
                    put(KEY_APP_ID, qoeTrackingInfo.appId)
                    put(KEY_APP_VERSION, AdErrorReporter.applicationProperties.version)
                    put(KEY_VIEWER_INFO, qoeTrackingInfo.viewerInfo)
                }
                put(KEY_CLIENT_INFO, clientInfo)

                // The ci object is always added, and it stays empty when there are no category
                // codes.
                val categoryInfo = JSONObject().apply {
                    qoeTrackingInfo.serviceCategoryCode?.takeIf { it.isNotEmpty() }?.let {
                        val array = JSONArray()
                        for (i in it) {
                            array.put(i)
                        }
                        put(KEY_SERVICE_CATEGORY_CODE, array)
                    }
                }
                put(KEY_C_INFO, categoryInfo)

                val clientActionInfo = JSONObject().apply {
                    qoeTrackingInfo.entryPoint?.takeIf { it.isNotBlank() }?.let {
                        put(KEY_ENTRY_POINT, it)
                    }
                }

                qoeTrackingInfo.stmsId?.takeIf { it.isNotBlank() }?.let {
                    clientActionInfo.put(KEY_STMS_ID, it)
                }

                // Unlike ci, cai is left out entirely when neither the entry point nor the stms id
                // is set.
                if (clientActionInfo.length() > 0) {
                    put(KEY_CLIENT_ACTION_INFO, clientActionInfo)
                }
            }

            val dataArray = JSONArray().apply {
                put(logData)
            }

            put(KEY_LOG_DATA, dataArray)
        }.toString()
    }

    @VisibleForTesting
    internal fun getCookieString(): String? =
        qoeTrackingInfo.cookieString.takeIf { it.isNotBlank() }
            ?: InternalGfpSdk.userProperties.getCookieHeader()

    @VisibleForTesting
    internal fun getTransactionId(): String {
        val sr = SecureRandom()
        val bytes = ByteArray(16)
        sr.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /**
     * Only a seek to below 50 ms counts as a restart. It resets the order, the transaction id, the
     * counters and the policy queue; any other seek changes nothing. A run already posted keeps
     * its old delay.
     */
    fun handleSeekTo(position: Long) {
        if (position < PROGRESS_DELTA_MILLIS) {
            logSeq.set(0)
            currentAdPosition.set(position)
            tid = getTransactionId()
            lastLogStartMediaTimeMillis.set(0)
            lastTimeDiffFromPolicy.set(0)
            // Queue 쓰이기 때문에 초기화가 필요함.
            trackingPolicy?.apply {
                // Polled entries are gone from the queue, so it is refilled from the time table to
                // replay the intervals from the first.
                clear()
                qoeTrackingInfo.timeTable.takeIf { it.isNotEmpty() }?.let { addAll(it) }
            }
        }
    }

    @VisibleForTesting
    internal fun runUpdatePolicyAndSendEvent() {
        // The delay is the interval in seconds times 1000; 0 runs at once, and with no handler
        // nothing is scheduled.
        handler?.postDelayed(updatePolicyAndSendEvent, lastTimeDiffFromPolicy.get() * ONE_SEC)
    }

    @VisibleForTesting
    internal fun sendQoeEvent(position: Long, seq: Int, lastLogEventTimeMillis: Long, duration: Long) {
        lastLogStartMediaTimeMillis.set(position)
        handler?.post {
            val request = runCatching {
                // A null URI throws here; runCatching turns that into a null request, so nothing
                // is sent.
                val uri: Uri = Assertions.assertNotNull(
                    HttpUrlBuilder.parse(qoeTrackingInfo.hostString)
                        .addPathSegments(qoeTrackingInfo.path)
                        .toUri()
                )
                HttpRequestProperties.Builder()
                    .method(HttpMethod.POST)
                    .uri(uri)
                    .headers(HttpHeaders().apply {
                        set("Content-Type", CONTENT_TYPE_HEADER)
                        getCookieString()?.let {
                            set("Cookie", it)
                        }
                    })
                    .body(getBodyString(position, seq, lastLogEventTimeMillis, duration))
                    .build()
            }.getOrNull()
            request?.let {
                runCatching {
                    // The call runs on the handler thread, so the next scheduled run waits behind
                    // it, and the response is not read.
                    AdCallFactory.createHttpRequest(request).execute()
                    NasLogger.debug(
                        LOG_TAG,
                        "Tried to send a QoE Event (current: $position, " +
                                "log seq: $seq, last log send time: $lastLogEventTimeMillis, duration: $duration)"
                    )
                }
            }
        }
    }

    /**
     * Clears the pause and resets the flag to false. The listener is removed and added again so
     * that calling this twice does not register it twice.
     */
    fun startTracking() {
        NasLogger.info(LOG_TAG, "startTracking")
        lastBackgroundCheck.set(false)
        isPaused.set(false)
        GlobalVisibility.unregisterListener(backgroundCallback)
        GlobalVisibility.registerListener(backgroundCallback)
        if (trackingPolicy == null) {
            NasLogger.warn(LOG_TAG, "Empty QoE policy, will not start tracking")
            destroy()
            return
        }
        // When a handler already exists, no new run is scheduled here, so repeat calls never start
        // a second loop.
        if (handler == null) {
            val thread = HandlerThread("QoeEventTracker", Process.THREAD_PRIORITY_BACKGROUND)
            thread.start()
            handler = Handler(thread.looper)
            runUpdatePolicyAndSendEvent()
        }
    }

    @VisibleForTesting
    internal fun stopUpdatePolicyAndSendEvent() {
        NasLogger.info(LOG_TAG, "stopUpdatePolicyAndSendEvent")
        // Only the pending scheduled run is removed; the thread stays alive and sends already
        // posted still run.
        handler?.removeCallbacks(updatePolicyAndSendEvent)
    }

    fun trackingCompleteEvent() {
        NasLogger.info(LOG_TAG, "trackingCompleteEvent")
        // Sends at once whatever the threshold or pause state is, and leaves the loop running.
        sendQoeEvent(currentAdPosition.get(), logSeq.getAndIncrement(), lastLogStartMediaTimeMillis.get(), duration)
    }

    fun trackingPauseEvent() {
        NasLogger.info(LOG_TAG, "trackingPauseEvent")
        // The pause event is sent first; afterwards scheduled runs skip sending until
        // startTracking clears the flag.
        sendQoeEvent(currentAdPosition.get(), logSeq.getAndIncrement(), lastLogStartMediaTimeMillis.get(), duration)
        isPaused.set(true)
    }

    fun updateCurrentAdPosition(videoProgressUpdate: VideoProgressUpdate) {
        // Negative times are ignored, so the last valid position is kept.
        videoProgressUpdate.currentTimeMillis.takeUnless { it < 0 }?.let {
            currentAdPosition.set(it)
        }
    }
}
