package app.network.api

/**
 * Passes key as the url argument and params unchanged to getLoginResult.
 */
suspend fun configFetchContinuation(store: NidApiRepository, key: String, params: Map<String, String>) = store.api.getLoginResult(url = key, params = params)
