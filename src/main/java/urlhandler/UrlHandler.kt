package urlhandler

/** The second web engine's URL check and action (`webview.UrlHandler`/`UrlInterceptor`) under the names these handler files import. */
typealias UrlHandler = webview.UrlHandler

typealias UrlInterceptor = webview.UrlInterceptor
