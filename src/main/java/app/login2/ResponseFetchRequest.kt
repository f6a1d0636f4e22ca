package app.login2

import login.network.api.LoginApi
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Returns the raw Retrofit response; callers read status, body and headers.
 */
suspend fun ResponseFetchRequest(
    service: LoginApi,
    path: String,
    keyType: String,
    uriId: String
): Response<ResponseBody> {
    return service.getSecretIdList(path, keyType, uriId)
}
