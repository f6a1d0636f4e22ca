package app.web;

/**
 * Default arguments of WebNavigator.loadUrl for callers that omit them: clearHistory (mask bit 2)
 * defaults to false.
 */
final class WebNavigatorDefaults {
    private WebNavigatorDefaults() {
    }

    static void loadUrl(WebNavigator navigator, String url, boolean clearHistory, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadUrl");
        }
        if ((mask & 2) != 0) {
            clearHistory = false;
        }
        navigator.loadUrl(url, clearHistory);
    }
}
