package api

/**
 * Where the app's API clients send their requests: the dictionary API host that every Retrofit
 * service is built on, the CDN host that banner images are served from, and the speech host that
 * pronunciation URLs are built on.
 */
interface ApiConfig {
    val baseUrl: String

    val gallaNo: String

    fun getSpeechBaseUrl(): String
}
