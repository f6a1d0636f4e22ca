package app.network.api

/**
 * Same call as configFetchContinuation: key becomes url, params pass through.
 */
suspend fun configFetchRetryContinuation(store: NidApiRepository, key: String, params: Map<String, String>) = store.api.getLoginResult(url = key, params = params)
