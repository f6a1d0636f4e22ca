/*
 * Rewrites each request's URL through MACManager before it is sent. signUrl produces the new URL,
 * and intercept puts it into a copy of the request that keeps the method and body.
 */
package interceptor

import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import com.naver.api.security.client.MACManager
import com.naver.api.util.Type

class SignedUrlInterceptor @Inject constructor() : Interceptor {
    fun signUrl(url: String): String {
        // MACManager is initialized again with the BaseLibJni token on every call, so signUrl
        // needs no setup beforehand.
        MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
        return MACManager.getEncryptUrl(url)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val signedUrl = signUrl(originalRequest.url.toString())

        val newRequest = originalRequest.newBuilder()
            .url(signedUrl)
            .method(originalRequest.method, originalRequest.body)
            .build()
        return chain.proceed(newRequest)
    }
}
