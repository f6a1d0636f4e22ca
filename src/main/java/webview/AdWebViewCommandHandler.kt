package webview

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout

/**
 * Handles the commands that an ad page sends by navigating to a URI of its own scheme, for one
 * web view of a controller.
 */
abstract class AdWebViewCommandHandler(
    protected val context: Context,
    protected val adWebViewContainer: FrameLayout,
    protected val adWebView: AdWebView
) {
    abstract fun handleCommand(uri: Uri)

    /** Called when the page has finished loading. */
    abstract fun handlePageLoad()

    open fun destroy() = Unit

    /** The command's query parameters; the last value wins for a repeated name. */
    protected fun resolveQueryParams(uri: Uri): Map<String, String> {
        return uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
    }
}
