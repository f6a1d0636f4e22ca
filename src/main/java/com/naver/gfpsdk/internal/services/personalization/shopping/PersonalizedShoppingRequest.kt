/*
 * Builds the GET request for a personalized shopping call. At construction, the URL is parsed and
 * any cookie header from the SDK user properties is attached. The result is exposed as an
 * already-completed task. The nested factory builds one request per cancellation token.
 */
package com.naver.gfpsdk.internal.services.personalization.shopping

import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.InternalGfpSdk
import app.ads.core.Assertions
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import app.http.HttpMethod
import app.http.HttpUrlBuilder
import request.RequestHolder
import request.RequestPropertiesProvider

internal data class PersonalizedShoppingRequest(
        val requestUrl: String,
        val cancellationToken: CancellationToken?
) : RequestHolder(cancellationToken) {

    private val properties: Task<HttpRequestProperties>

    override fun getRequestProperties(): Task<HttpRequestProperties> = properties

    init {
        // Parsing and the requireNotNull check run in init, so a bad URL surfaces when the request
        // is constructed, not when properties are read.
        val requestUri = Assertions.requireNotNull(HttpUrlBuilder.parse(requestUrl).toUri())
        val headers = HttpHeaders()
        // Without a cookie header, the request carries empty headers.
        InternalGfpSdk.userProperties.getCookieHeader()?.let {
            headers.set("Cookie", it)
        }

        properties = DeferredTasks.completed(
                HttpRequestProperties.Builder()
                        .uri(requestUri)
                        .method(HttpMethod.GET)
                        .headers(headers)
                        .build()
        )
    }

    class PersonalizedShoppingRequestFactory(
            private val requestUrl: String
    ) : RequestPropertiesProvider.RequestFactory {
        override fun create(cancellationToken: CancellationToken?): RequestPropertiesProvider {
            return PersonalizedShoppingRequest(requestUrl, cancellationToken)
        }
    }
}
