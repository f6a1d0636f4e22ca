package com.nhn.android.naverdic.baselibrary.util

import java.net.HttpURLConnection

/**
 * A GET request that follows redirects, over [HttpURLConnectionBuilder]: headers and timeouts are
 * set first, [connect] sends the request and returns the final response's connection.
 */
class RedirectingHttpRequest(url: String) {
    private val builder = HttpURLConnectionBuilder(url)

    var connectTimeout: Int = 5000
    var readTimeout: Int = 5000

    fun setHeader(name: String, value: String) {
        builder.addRequestProperty(name, value)
    }

    fun addHeader(name: String, value: String) = setHeader(name, value)

    fun connect(): HttpURLConnection {
        builder.setConnectTimeout(connectTimeout)
        builder.setReadTimeout(readTimeout)
        return builder.build()
    }
}
