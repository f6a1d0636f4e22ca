/*
 * Passes the user agent, cookie and id list straight to LoginApi.getSecretIdList and returns the
 * typed Response without checking its status.
 */
package app.login2

import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import login.network.api.LoginApi
import retrofit2.Response

suspend fun ResponseFetchRequest(
    service: LoginApi,
    userAgent: String,
    cookie: String,
    idList: String
): Response<CheckConfidentIdDto> {
    return service.getSecretIdList(userAgent, cookie, idList)
}
