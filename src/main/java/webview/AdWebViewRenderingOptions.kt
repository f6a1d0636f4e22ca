package webview

import app.ads.core.ClickHandler
import app.ads.type.DisplayType

/** What an ad web view is created with: the page's base URL, its size, its MRAID placement and who opens clicks. */
data class AdWebViewRenderingOptions(
    val baseUrl: String,
    val webViewSize: WebViewSize,
    val mraidPlacementType: DisplayType,
    val clickHandler: ClickHandler
) {
    /** The size the ad was created with (the same as [webViewSize]). */
    val adSize: WebViewSize
        get() = webViewSize
}
