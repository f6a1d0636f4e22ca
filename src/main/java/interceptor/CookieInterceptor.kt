/*
 * Attaches the current NidLoginManager cookie to each request passing through this OkHttp
 * interceptor.
 */
package interceptor

import com.navercorp.nid.login.NidLoginManager
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CookieInterceptor @Inject constructor(): Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val requestBuilder: Request.Builder = request.newBuilder()
            .header("Cookie", NidLoginManager.getCookie().toString())
            .method(request.method, request.body)

        return chain.proceed(requestBuilder.build())
    }
}
