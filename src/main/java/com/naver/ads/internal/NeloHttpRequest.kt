/*
 * Builds a fixed JSON POST request to a report collector and hands it to the request pipeline as
 * an already finished task. The factory keeps the URL and body, so each create call yields a new
 * request tied to the given cancellation parent. The properties are built once in init, so
 * getRequestProperties never rebuilds them. The nelo.server system property can redirect the
 * collector address.
 */
package com.naver.ads.internal

import android.net.Uri
import app.http.HttpMethod
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import request.RequestHolder
import request.RequestPropertiesProvider

internal class NeloHttpRequest(
    neloUrl: String,
    requestBody: String,
    parent: CancellationToken?,
) : RequestHolder(parent) {
    private val properties: Task<HttpRequestProperties>

    init {
        val properties = HttpRequestProperties.Builder()
            .url(collectorUri(neloUrl))
            .method(HttpMethod.POST)
            .headers(
                HttpHeaders()
                    .set("Accept", "application/json;charset=UTF-8")
                    .set("Content-Type", "application/json;charset=UTF-8")
            )
            .body(requestBody)
            .timeout(timeoutMs)
            .build()

        // DeferredTasks.completed wraps the prebuilt value, so callers receive a finished task and
        // no work is scheduled.
        this.properties = DeferredTasks.completed(properties)
    }


    /**
     * Holds only the inputs; the HTTP properties are built later, inside the NeloHttpRequest that
     * create returns.
     */
    class NeloHttpRequestFactory internal constructor(
        internal val neloUrl: String,
        internal val requestBody: String,
    ) : RequestPropertiesProvider.RequestFactory {
        override fun create(
            parent: CancellationToken?
        ): RequestPropertiesProvider {
            return NeloHttpRequest(
                neloUrl = neloUrl,
                requestBody = requestBody,
                parent = parent,
            )
        }
    }

    /**
     * Returns the same task instance on every call.
     */
    override fun getRequestProperties(): Task<HttpRequestProperties> = properties

    companion object {
        /**
         * The collector's address setting, as for the app's log SDK: the system property `nelo.server`
         * (scheme, host and port) replaces those of the report's URL; without it the URL is used as it is.
         */
        private fun collectorUri(neloUrl: String): Uri {
            val server = System.getProperty("nelo.server")?.let { Uri.parse(it) } ?: return Uri.parse(neloUrl)
            // Only the scheme and authority are swapped; the report URL's path and query are kept
            // as they are.
            return Uri.parse(neloUrl).buildUpon().scheme(server.scheme).encodedAuthority(server.encodedAuthority).build()
        }

        /**
         * Timeout in milliseconds, so 3000 gives each collector request three seconds.
         */
        internal const val timeoutMs = 3000
    }
}
