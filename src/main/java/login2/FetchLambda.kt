package login2

import okhttp3.e0_2

/**
 * Named arguments make argument order irrelevant; callers must cast the untyped result.
 */
suspend fun fetchLambda(store: ApiRepository, query: String, category: String, request: e0_2): Any? {
    // The first parameter of the call is left at its default value.
    return store.api.fetch(query = query, category = category, request = request)
}
