package pelnotix

import android.app.Activity

/**
 * Factory for creating URL interceptors used by the dictionary WebView.
 *
 * Only the compact browser interceptor identified by [FILTER_FLAG] is supported; other
 * flags return null.
 */
object WebViewUrlFilterFactory {
    /**
     * Identifier for the compact browser URL filter.
     */
    const val FILTER_FLAG = "DICT_WEB_VIEW_URL_FILTER"

    /**
     * Any flag other than FILTER_FLAG, including an empty one, yields null, so callers must handle
     * having no interceptor.
     */
    fun createUrlInterceptor(filterFlag: String, activity: Activity): UrlInterceptor? {
        return when (filterFlag) {
            FILTER_FLAG -> CompactBrowserUrlHandler(activity)
            else -> null
        }
    }
}
