package app.login2

import login.network.api.LoginApi

/**
 * Returns the raw result of getSecretIdList, with serviceId passed as its third argument.
 */
suspend fun requestSecretIdList(loginApi: LoginApi, sessionId: String, clientId: String?, serviceId: String) =
    loginApi.getSecretIdList(sessionId, clientId, serviceId)
