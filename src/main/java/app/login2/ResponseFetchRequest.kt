package app.login2

import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import login.network.api.LoginApi
import retrofit2.Response

/**
 * Returns the raw Retrofit response; callers read status, body and headers.
 */
suspend fun ResponseFetchRequest(
    service: LoginApi,
    path: String,
    keyType: String,
    uriId: String
): Response<CheckConfidentIdDto> {
    return service.getSecretIdList(path, keyType, uriId)
}
