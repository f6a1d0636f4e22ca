package app.web

/**
 * Opens a page in the main screen's web view for the home's actions (written from its callers:
 * the home screen's link, search and entry handlers); the history is kept.
 */
object UrlOpener {
    fun openUrl(webNavigator: WebNavigator, url: String) {
        webNavigator.loadUrl(url, false)
    }
}
