/*
 * Builds GET requests for ad tracking events. The event report methods send the event type to
 * reportEvents, which takes that type's trackers from two containers: GFP trackers get the query
 * map as URL parameters, provider trackers get none, and both get the event name only as a log
 * label. reportTracker skips null trackers and already fired one-time trackers, and marks the rest
 * fired. reportUri then builds the URL and request, logs it when a debug tag is set and attaches a
 * listener that logs the result.
 */
package com.naver.gfpsdk.internal

import com.naver.ads.NasLogger
import com.naver.ads.network.DefaultResponse
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.debugger.DebugLogger
import com.naver.gfpsdk.internal.services.adcall.AdTrackingEvent
import app.adcall.AdCallFactory
import app.ads.core.Assertions
import app.events.AdEventType
import app.http.HttpMethod
import app.http.HttpUrlBuilder as UrlBuilder
import org.json.JSONObject
import report.AdErrorReporter
import request.Request
import request.Response

/**
 * A tracker that processes the event callbacks.
 */
class EventReporter(
    private val gfpEventTrackerContainer: EventTrackerContainer,
    private val providerEventTrackerContainer: EventTrackerContainer,
    private val debugTag: String? = null,
    private val debugCategory: String? = null
) {
    companion object {
        /**
         * Class simple name, the tag on every NasLogger line written here.
         */
        private val LOG_TAG: String = EventReporter::class.java.simpleName
    }

    // Impression
    /**
     * Reports the appropriate event of viewable impression.
     *
     * @param queries Event macros
     */
    fun reportViewableImpression(queries: EventReporterQueries) {
        reportEvents(AdTrackingEvent.VIEWABLE_IMPRESSION, queries.toMap())
    }

    /**
     * Reports the appropriate event of rendered impression.
     *
     * @param queries Event macros
     */
    fun reportRenderedImpression(queries: EventReporterQueries) {
        reportEvents(AdTrackingEvent.RENDERED_IMPRESSION, queries.toMap())
    }

    fun reportAckImpression(queries: EventReporterQueries) {
        reportEvents(AdTrackingEvent.ACK_IMPRESSION, queries.toMap())
    }

    /**
     * One-time ATTACHED trackers fire only on the first call; later calls skip them.
     */
    fun reportAttached(queries: EventReporterQueries) {
        reportEvents(AdTrackingEvent.ATTACHED, queries.toMap())
    }

    /**
     * Reports the appropriate event of specific event type
     *
     * @param type The type of event
     * @param queries The additional parameters to be used on an URL
     */
    fun reportEvent(type: AdTrackingEvent, queries: EventReporterQueries) {
        reportEvents(type, queries.toMap())
    }

    /**
     * Reports the appropriate event of special exceptions
     *
     * @param queries Event macros
     */
    fun reportLoadError(queries: EventReporterQueries) {
        reportEvents(AdTrackingEvent.LOAD_ERROR, queries.toMap())
    }

    fun getGfpTrackers(type: AdTrackingEvent)
            : List<EventTracker> {
        // A missing type gives an empty list. toList copies the list, but the trackers inside are
        // the container's own objects, so marking them fired changes the container.
        return gfpEventTrackerContainer.trackersOrEmpty(type).toList()
    }

    fun getProviderTrackers(type: AdTrackingEvent)
            : List<EventTracker> {
        return providerEventTrackerContainer.trackersOrEmpty(type).toList()
    }

    // Debugging
    private fun logEventTracking(
        url: String,
        eventTrackingTypeName: String?
    ) {
        // Nothing is logged without a debug tag; the category may be null.
        debugTag?.let {
            DebugLogger.logAdCall(
                it,
                AdEventType.EVENT_TRACKING_FIRED,
                debugCategory
            ) {
                JSONObject().apply {
                    put("url", url)
                    put("method", "GET")
                    eventTrackingTypeName?.let { put("eventTrackingType", it) }
                }.toString()
            }
        }
    }

    /**
     * Process the event callbacks.
     *
     * @param eventTrackingType The type of event
     * @param queries The additional parameters to be used on an URL
     */
    private fun reportEvents(
        eventTrackingType: AdTrackingEvent,
        queries: Map<String, Any?>
    ) {
        // Enum constant name, for example LOAD_ERROR for a load error report.
        val path = eventTrackingType.name
        // Logging GFP 서버에서 준 tracker
        reportTrackers(getGfpTrackers(eventTrackingType), queries, path)
        // Logging 외부 provider tracker
        reportTrackers(getProviderTrackers(eventTrackingType), postfixPath = path)
    }

    @JvmOverloads
    fun reportTracker(
        tracker: EventTracker?,
        params: Map<String, Any?>? = null,
        postfixPath: String? = null
    ) {
        if (tracker == null) {
            return
        }
        // A one-time tracker that has already fired is not sent again.
        if (tracker.isOneTime && tracker.isFired) {
            return
        }

        // Marked before the URI is checked or the request is built, so a one-time tracker with a
        // blank URI or a failed request is never retried; other trackers fire on every call.
        tracker.markFired() // 무조건 true 로 set

        // A set customUri replaces uri, and pathSegment is added to whichever one is used.
        reportUri(
            tracker.customUri ?: tracker.uri,
            tracker.pathSegment,
            params,
            postfixPath
        )
    }

    @JvmOverloads
    fun reportTrackers(
        trackers: List<EventTracker>?,
        params: Map<String, Any?>? = null,
        postfixPath: String? = null
    ) {
        trackers?.forEach {
            reportTracker(it, params, postfixPath)
        }
    }

    @JvmOverloads
    fun reportUri(
        uri: String,
        pathSegment: String? = "",
        params: Map<String, Any?>? = null,
        postfixPath: String? = null
    ) {
        // An empty or whitespace-only URI logs a warning and stops before any request is built.
        val uriString: String? = if (uri.isBlank()) null else uri
        if (uriString == null) {
            NasLogger.warn(LOG_TAG, "Uri is blank.")
            return
        }
        val urlBuilder = UrlBuilder.parse(uriString)
        // Null, empty or blank segments are skipped, so the default empty pathSegment leaves the
        // URL path unchanged.
        if (!pathSegment.isNullOrBlank()) {
            urlBuilder.addPathSegments(pathSegment)
        }
        // A null or empty map, as given for provider trackers, adds no query parameters.
        if (!params.isNullOrEmpty()) {
            urlBuilder.addQueryParameters(params)
        }

        val finalUri = Assertions.assertNotNull(urlBuilder.toUri())
        val httpRequestProperties =
            HttpRequestProperties.Builder()
                .uri(finalUri)
                .method(HttpMethod.GET)
                .header("User-Agent" to AdErrorReporter.userAgent)
                .build()
        val request = AdCallFactory.createHttpRequest(httpRequestProperties)
        val url = finalUri.toString()
        // Logged before the listener is added; postfixPath is used only as this label, not in the
        // URL.
        logEventTracking(url = url, eventTrackingTypeName = postfixPath)
        request.addListener(object : Request.RequestListener<DefaultResponse?> {
            override fun onFailure(caller: Request<DefaultResponse?>, exception: Exception) {
                // The URI comes from the progress result and can print as null; a fixed message is
                // used when the exception has none.
                val uri = caller.progress.result?.properties?.uri?.toString()
                val errorMessage = exception.message ?: "Failed to send event log."
                NasLogger.warn(LOG_TAG, "Failure, Uri=$uri, errorMessage=$errorMessage")
            }

            override fun onProgress(request: app.http.HttpRequest) = Unit

            override fun onResponse(caller: Request<DefaultResponse?>, response: Response<DefaultResponse?>) {
                val uri = caller.progress.result?.properties?.uri?.toString()
                NasLogger.debug(LOG_TAG, "Success, Uri=$uri")
            }
        })
    }
}
