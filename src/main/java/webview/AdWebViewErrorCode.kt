package webview

/** Why an ad web view could not show its content. */
enum class AdWebViewErrorCode(val message: String) {
    FAILED_TO_LOAD("Failed to load the ad page."),
    WEBVIEW_NOT_AVAILABLE("WebView is not available."),
    RENDER_PROCESS_GONE_WITH_CRASH("The WebView render process crashed."),
    RENDER_PROCESS_GONE_UNSPECIFIED("The WebView render process is gone.")
}
