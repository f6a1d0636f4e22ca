/*
 * Fires tracking URLs as fire-and-forget GET requests. A list of trackers or a single one goes
 * through reportTracker, which drops repeat one-time trackers and passes the chosen URL to
 * sendRequest.
 */
package com.naver.gfpsdk.internal

import app.adcall.AdCallFactory
import android.net.Uri
import com.naver.ads.network.raw.HttpRequestProperties
import deferred.tasks.DeferredTasks
import app.http.HttpMethod
import report.AdErrorReporter
import request.HttpRequestHolder as HttpCall

object SimpleEventReporter {

    @JvmStatic
    fun reportTrackers(trackers: List<EventTracker>) {
        for (tracker in trackers) {
            reportTracker(tracker)
        }
    }

    @JvmStatic
    fun reportTracker(tracker: EventTracker) {
        // A one-time tracker that has already fired is not sent again.
        if (tracker.isOneTime && tracker.isFired) {
            return
        }
        // The tracker is marked before sending, so a request that later fails still counts as
        // fired.
        tracker.markFired()
        // A custom URI takes precedence over the default one.
        val url: String = tracker.customUri ?: tracker.uri
        sendRequest(url)
    }

    @JvmStatic
    fun sendRequest(uri: String) {
        // If building the request throws, for example on a malformed URI, nothing is sent and no
        // error is raised.
        val request = runCatching {
            AdCallFactory.createHttpRequest(
                HttpRequestProperties
                    .Builder()
                    .uri(Uri.parse(uri))
                    .method(HttpMethod.GET)
                    .header("User-Agent" to AdErrorReporter.userAgent)
                    .build()
            )
        }.getOrNull() ?: return
        // The request runs on a background thread and its response is discarded.
        DeferredTasks.asyncOnBackground { executeRequest(request) }
    }

    private fun executeRequest(request: HttpCall) = request.execute()
}
