package app.network.api

/**
 * Same call as loginCall: key becomes the entry point, params pass through.
 */
internal suspend fun refreshCall(store: NidApiRepository, key: String?, params: Map<String, String>) = store.api.getLoginResult("application/json", key, params)!!
