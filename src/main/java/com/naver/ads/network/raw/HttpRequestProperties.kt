/*
 * Describes one HTTP request as an immutable value built by its Builder. The Builder starts with
 * GET, empty headers, no body and 10-second timeouts. build() refuses to produce a request without
 * a URI.
 */
package com.naver.ads.network.raw

import android.net.Uri
import app.http.HttpMethod
import org.json.JSONObject

/** What one HTTP request of the ad SDK sends: address, method, headers, body and timeouts. */
class HttpRequestProperties private constructor(
    val uri: Uri,
    val method: HttpMethod,
    val headers: HttpHeaders,
    val body: String?,
    val connectTimeoutMillis: Int,
    val readTimeoutMillis: Int,
) {

    /**
     * Each setter returns the builder, so calls chain, and a later call to the same setter
     * replaces the earlier value.
     */
    class Builder {
        private var uri: Uri? = null
        private var method: HttpMethod = HttpMethod.GET
        private var headers: HttpHeaders = HttpHeaders()
        private var body: String? = null
        private var connectTimeoutMillis: Int = DEFAULT_TIMEOUT_MILLIS
        private var readTimeoutMillis: Int = DEFAULT_TIMEOUT_MILLIS

        fun uri(uri: Uri) = apply { this.uri = uri }

        /**
         * This overload does exactly what uri(uri) does, and the String overload parses its text
         * with Uri.parse first.
         */
        fun url(uri: Uri) = apply { this.uri = uri }

        fun url(url: String) = apply { this.uri = Uri.parse(url) }

        fun method(method: HttpMethod) = apply { this.method = method }

        fun headers(headers: HttpHeaders) = apply { this.headers = headers }

        /**
         * This writes into whichever HttpHeaders object the builder holds at that moment. After
         * headers(h), it therefore changes h itself, and a later headers(...) call discards
         * headers set this way.
         */
        fun header(header: Pair<String, String?>) = apply { headers[header.first] = header.second }

        fun body(body: String?) = apply { this.body = body }

        fun body(body: JSONObject) = apply { this.body = body.toString() }

        /**
         * Sets the connect and the read timeout to the same value, for example timeout(5_000)
         * gives 5 seconds for each.
         */
        fun timeout(timeoutMillis: Int) = apply {
            connectTimeoutMillis = timeoutMillis
            readTimeoutMillis = timeoutMillis
        }

        /**
         * requireNotNull throws IllegalArgumentException with "uri is required." when no uri or
         * url setter was called. The other values already have defaults.
         */
        fun build(): HttpRequestProperties = HttpRequestProperties(
            requireNotNull(uri) { "uri is required." },
            method,
            headers,
            body,
            connectTimeoutMillis,
            readTimeoutMillis,
        )
    }

    companion object {
        /**
         * 10_000 milliseconds, which is 10 seconds, used for both timeouts until a timeout call
         * changes them.
         */
        const val DEFAULT_TIMEOUT_MILLIS = 10_000
    }
}
