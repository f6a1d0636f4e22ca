/*
 * Adds the stored cookie string from NidCookieManager as a Cookie header on each outgoing request.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import com.naver.login.core.cookie.NidCookieManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

@Keep
class NidRequestCookieInterceptor : NidBaseInterceptor() {
    @Throws(IOException::class)
    override fun doIntercept(chain: Interceptor.Chain): Response {
        val cookie = NidCookieManager.getInstance().getNidCookie(true)

        val builder = chain.request().newBuilder().apply {
            // A null cookie throws here, and the base class turns that into an IOException.
            // addHeader appends to any existing Cookie header rather than replacing it.
            addHeader("Cookie", cookie!!)
        }
        return chain.proceed(builder.build())
    }
}
