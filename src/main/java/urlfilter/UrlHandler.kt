package urlfilter

/** The second web engine's URL check (`webview.UrlHandler`) under the name these handler files import. */
typealias UrlHandler = webview.UrlHandler

/** The second web engine's URL action (`webview.UrlInterceptor`) as these handler files implement it: [handle]. */
interface UrlInterceptor : webview.UrlInterceptor {
    fun handle(url: String): Boolean

    override fun intercept(url: String): Boolean = handle(url)
}
