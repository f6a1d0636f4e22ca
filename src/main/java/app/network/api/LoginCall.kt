package app.network.api

/**
 * Passes key as the entry point and params unchanged to getLoginResult.
 */
internal suspend fun loginCall(store: NidApiRepository, key: String?, params: Map<String, String>) = store.api.getLoginResult("application/json", key, params)!!
