package app.network.api

/**
 * Takes no key, so only params reach getLogoutResult, unlike the others.
 */
suspend fun mapSyncContinuation(store: NidApiRepository, params: Map<String, String>) = store.api.getLogoutResult(params = params)
