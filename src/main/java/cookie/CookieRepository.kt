package cookie

/**
 * Asks the login-cookie service about a key.
 */
interface CookieRepository {
    suspend fun request(key: String)
}
