package webview

/**
 * The second web engine's URL check (written from the browser's handler files, which implement
 * it): whether a URL is one its paired [UrlInterceptor] acts on. The engine is not in the tree;
 * `com.navercorp.nid.webkit.NidWebView` only keeps these filters.
 */
interface UrlHandler {
    fun handle(url: String): Boolean

    /** [handle] under the name the filter set ([UrlFilterSet]) asks by. */
    fun canHandle(url: String): Boolean = handle(url)
}
