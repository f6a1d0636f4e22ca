package neloauth

import com.navercorp.nid.nelo.base.LoginInfoService
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Supplies the signed-in user of a log line (empty when nobody is signed in or no service is set).
 */
class NeloAuthInterceptor(private val loginInfoService: LoginInfoService?) : Interceptor {

    fun uid(): String = runCatching { loginInfoService?.id() }.getOrNull().orEmpty()

    fun idNo(): String = runCatching { loginInfoService?.idNo() }.getOrNull().orEmpty()

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
