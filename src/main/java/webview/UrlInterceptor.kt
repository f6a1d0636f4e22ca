package webview

/**
 * The second web engine's URL action (written from the browser's handler files, which implement
 * it): acts on a URL its paired [UrlHandler] matched; true when the URL is consumed.
 */
interface UrlInterceptor {
    fun intercept(url: String): Boolean
}
