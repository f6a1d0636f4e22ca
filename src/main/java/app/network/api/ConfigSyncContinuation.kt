package app.network.api

/**
 * Like configFetchContinuation, but calls getLoginResultAndToken with key as url.
 */
suspend fun configSyncContinuation(store: NidApiRepository, key: String, params: Map<String, String>) = store.api.getLoginResultAndToken(url = key, params = params)
