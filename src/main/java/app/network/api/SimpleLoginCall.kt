package app.network.api

/**
 * Like loginCall, but calls getLoginResultAndToken with key as the entry point.
 */
internal suspend fun simpleLoginCall(store: NidApiRepository, key: String?, params: Map<String, String>) = store.api.getLoginResultAndToken("application/json", key, params)!!
