/*
 * Passes params to getLogoutResult with type application/json; a null result throws.
 */
package app.network.api

internal suspend fun logoutCall(store: NidApiRepository, params: Map<String, String>) = store.api.getLogoutResult("application/json", params)!!
