/*
 * A banner ad WebView that counts single taps so that only tap-driven navigations are treated as
 * user clicks, hands custom-scheme URLs to the listener, and owns an OMID visibility tracker. A
 * tap sets the clicked flag, and shouldOverrideUrlLoading consumes it for mraid "open" and
 * unsupported schemes. invokeOmidStartMeasurement must run before invokeOmidImpression, because
 * the impression call does nothing while the tracker is null. destroyInternal finishes the tracker
 * and clears it.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.omid.OmidManager
import com.naver.gfpsdk.internal.omid.OmidVisibilityTracker
import webview.AdWebViewRenderingOptions
import webview.AdWebView

@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class NdaAdWebView(context: Context, renderingOptions: AdWebViewRenderingOptions) : AdWebView(context, renderingOptions) {
    /**
     * Set by a single tap and cleared once an mraid "open" or unsupported-scheme URL is handled,
     * so a later navigation started by script is not counted as a click.
     */
    private var clicked = false
    internal var omidVisibilityTracker: OmidVisibilityTracker? = null

    private val gestureListener: GestureDetector.OnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            clicked = true

            return super.onSingleTapUp(e)
        }
    }

    private val gestureDetector = GestureDetector(context, gestureListener).apply {
        // With long press off, a press held past the long-press timeout still ends in
        // onSingleTapUp and counts as a tap.
        setIsLongpressEnabled(false)
    }

    init {
        settings.mediaPlaybackRequiresUserGesture = false
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)

            // Let the parent intercept touch events again once the gesture has ended.
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }

            // Returning false leaves the event to the WebView's own handling, so the page still
            // receives every touch.
            false
        }
    }

    override fun destroyInternal() {
        omidVisibilityTracker?.finishTracking()
        omidVisibilityTracker = null
        super.destroyInternal()
    }

    internal fun invokeOmidImpression() {
        omidVisibilityTracker?.trackImpression()
    }

    internal fun invokeOmidStartMeasurement() {
        NasLogger.debug(LOG_TAG, "[OMID] invokeOmidStartMeasurement")
        if (OmidManager.isActivated()) {
            // The tracker is created only while OMID is active. Otherwise it stays null, and the
            // impression and finish calls do nothing.
            omidVisibilityTracker = OmidVisibilityTracker.createHtmlDisplayTracker(this)
            omidVisibilityTracker?.load()
        }
    }

    @Suppress("ReturnCount")
    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        // A null or blank URL yields true, which blocks the load without notifying anyone.
        val uri = url?.takeUnless { it.isBlank() }?.let { Uri.parse(it) } ?: return true

        when (NdaAdWebViewScheme.parse(uri.scheme)) {
            NdaAdWebViewScheme.MRAID -> {
                if (uri.host == "open") {
                    // Without a prior tap, an "open" request falls through to the final return
                    // true. It is blocked, and clicked stays false.
                    if (clicked) {
                        adWebViewListener?.onUriSelected(uri)
                        clicked = false
                        return true
                    }
                } else {
                    adWebViewListener?.onUriSelected(uri)
                    return true
                }
            }
            NdaAdWebViewScheme.DATA_URL -> {
                // data: URLs are the only ones the WebView is allowed to load itself.
                return false
            }
            NdaAdWebViewScheme.GFP_TAG,
            NdaAdWebViewScheme.GLAD_MEDIATOR,
            NdaAdWebViewScheme.GLAD_AD_MUTE -> {
                adWebViewListener?.onUriSelected(uri)
                return true
            }
            NdaAdWebViewScheme.NOT_SUPPORTED -> {
                if (clicked) {
                    // onAdClicked fires only when the handler reports the URL handled. In every
                    // case clicked is reset below.
                    val urlHandled = clickHandler.handle(context, url)
                    if (urlHandled) {
                        adWebViewListener?.onAdClicked()
                    }
                }
                clicked = false
                return true
            }
        }

        return true
    }

    companion object {
        private val LOG_TAG = NdaAdWebView::class.java.simpleName
    }
}
