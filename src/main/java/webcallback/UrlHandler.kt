package webcallback

/** The second web engine's URL check and action (`webview.UrlHandler`/`UrlInterceptor`) under the names these handler files import. */
typealias UrlHandler = webview.UrlHandler

typealias UrlInterceptor = webview.UrlInterceptor

/** The second web engine's page-state callback, written from the one that implements it (`PageStartedListener`). */
interface PageStateListener {
    fun onPageStateChanged(url: String, state: webview.PageState, elapsedTime: Int)
}
