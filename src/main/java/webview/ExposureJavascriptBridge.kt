package webview

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView

/**
 * A [JavascriptBridge] that, while observing, tells the page how much of the web view is on
 * screen whenever the layout or scroll position changes.
 */
abstract class ExposureJavascriptBridge : JavascriptBridge() {

    private var observing = false
    private var lastExposedPercentage = -1.0

    private val exposureListener = ViewTreeObserver.OnPreDrawListener {
        checkExposure()
        true
    }

    /** Exposure of the attached web view in percent (0-100) and its visible rect, null when hidden. */
    abstract fun exposureChanged(exposedPercentage: Double, exposureRect: Rect?)

    fun observe() {
        val view = webView ?: return
        if (!observing) {
            observing = true
            lastExposedPercentage = -1.0
            view.viewTreeObserver.addOnPreDrawListener(exposureListener)
            checkExposure()
        }
    }

    fun unobserve() {
        if (observing) {
            observing = false
            webView?.viewTreeObserver?.removeOnPreDrawListener(exposureListener)
        }
    }

    override fun detach() {
        unobserve()
        super.detach()
    }

    private fun checkExposure() {
        val view: WebView = webView ?: return
        val rect = Rect()
        val area = view.width.toDouble() * view.height
        val visible = view.isShown && view.windowVisibility == View.VISIBLE && view.getGlobalVisibleRect(rect)
        val percentage = if (visible && area > 0) rect.width().toDouble() * rect.height() * 100.0 / area else 0.0
        if (percentage != lastExposedPercentage) {
            lastExposedPercentage = percentage
            exposureChanged(percentage, if (visible) rect else null)
        }
    }
}
