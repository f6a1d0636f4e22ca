package app.login2

import login.network.api.LoginApi

/**
 * Returns the raw result of getSecretIdList, with idList passed as its third argument.
 */
suspend fun requestSecretIdList(loginApi: LoginApi, userAgent: String, cookie: String?, idList: String) =
    loginApi.getSecretIdList(userAgent, cookie, idList)
