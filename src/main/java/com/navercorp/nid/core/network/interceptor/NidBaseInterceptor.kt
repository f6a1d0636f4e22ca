/*
 * Base class for this SDK's OkHttp interceptors. Subclasses implement doIntercept, and intercept
 * makes every failure reach OkHttp as an IOException.
 */
package com.navercorp.nid.core.network.interceptor

import androidx.annotation.Keep
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

@Keep
abstract class NidBaseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            doIntercept(chain)
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            // Non-IO exceptions, such as a NullPointerException, are wrapped so that OkHttp
            // reports them through its IOException failure path.
            throw IOException(e.message, e)
        }
    }

    @Throws(IOException::class)
    abstract fun doIntercept(chain: Interceptor.Chain): Response
}
