/*
 * Sets the User-Agent header on each request from a newly created NidUserAgent value. header
 * replaces any User-Agent already present.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import com.navercorp.nid.utils.NidUserAgent
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

@Keep
class UserAgentInterceptor : NidBaseInterceptor() {
    @Throws(IOException::class)
    override fun doIntercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            request = chain.request().newBuilder()
                .header("User-Agent", NidUserAgent.Factory.create()).build()
        )
}
