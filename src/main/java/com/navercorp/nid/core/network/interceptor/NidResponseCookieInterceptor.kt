/*
 * After each request runs, takes the cookies from the response headers and stores them in
 * NidCookieManager under the request URL. The response itself is returned unchanged.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import com.naver.login.core.cookie.NidCookieManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

@Keep
class NidResponseCookieInterceptor : NidBaseInterceptor() {
    @Throws(IOException::class)
    override fun doIntercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val response = chain.proceed(originRequest)
        // Cookies are stored under the URL of the request as sent, which is this interceptor's
        // view of the request.
        val url = originRequest.url.toString()

        val cookies = NidCookieManager.getInstance().getCookieFromHeader(response.headers.toMultimap())
        NidCookieManager.getInstance().setCookie(url, cookies)

        return response
    }
}
