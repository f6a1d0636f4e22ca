package app.network.api

/**
 * Same call as configFetchContinuation: key becomes the entry point, params pass through.
 */
internal suspend fun configFetchRetryContinuation(store: NidApiRepository, key: String?, params: Map<String, String>) = store.api.getLoginResult("application/json", key, params)!!
