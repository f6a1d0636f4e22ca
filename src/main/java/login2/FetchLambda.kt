package login2

import okhttp3.RequestBody

/**
 * Named arguments make argument order irrelevant; callers must cast the untyped result.
 */
suspend fun fetchLambda(store: ApiRepository, query: String, category: String, request: RequestBody): Any? {
    // The first parameter of the call is left at its default value.
    return store.api.fetch(query = query, category = category, request = request)
}
