package app.network.api

/**
 * Like configFetchContinuation, but calls getLoginResultAndToken with key as the entry point.
 */
internal suspend fun configSyncContinuation(store: NidApiRepository, key: String?, params: Map<String, String>) = store.api.getLoginResultAndToken("application/json", key, params)!!
