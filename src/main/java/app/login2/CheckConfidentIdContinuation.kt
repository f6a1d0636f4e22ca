/*
 * Calls getSecretIdList on the IO dispatcher and returns the response through the caller's
 * ObjectRef instead of a return value. Any exception is logged and swallowed, so the ref keeps
 * whatever it held before. The final debug log runs in both cases.
 */
package app.login2

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.network.api.LoginApi
import retrofit2.Response
import kotlin.jvm.internal.Ref

suspend fun checkConfidentIdBlocking(
    result: Ref.ObjectRef<Response<CheckConfidentIdDto>?>,
    loginApi: LoginApi,
    userAgent: String,
    cookie: String?,
    idList: String,
) {

    try {
        val response = withContext(Dispatchers.IO) {
            loginApi.getSecretIdList(userAgent, cookie, idList)
        }
        result.element = response
    } catch (e: Exception) {
        NidLog.w("NidRepository", e)
    }
    NidLog.d(
        "NidRepository", "checkConfidentId() | blockingMethod | result : "
                + result.element?.body().toString()
    )
}
