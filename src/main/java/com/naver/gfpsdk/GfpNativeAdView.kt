/*
 * Hosts a native ad's asset views and binds them to a NativeNormalApi for tracking. The app
 * assigns the asset view properties and any keyed extra views, then calls setNativeAd, which
 * untracks earlier bindings on either side, applies alt text and hands clickableViews to
 * trackView. The view also keeps additionalContainer as its topmost child through its addView,
 * removeView, removeAllViews and bringChildToFront overrides. While debuggerDetectorEnabled is
 * true, it feeds every touch to an OpenActionDetector.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import app.ads.core.Assertions
import app.ui.view.AdViewExtensions
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.debugger.AdCallIdProvider
import com.naver.gfpsdk.internal.debugger.OpenActionDetector
import com.naver.gfpsdk.mediation.NativeNormalApi

class GfpNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdViewExtensions, AdCallIdProvider {
    /**
     * The api that currently tracks this view; setNativeAd also clears it on another view that the
     * new api was tracking before.
     */
    internal var api: NativeNormalApi? = null
    var debuggerDetectorEnabled: Boolean = true
    val additionalContainer = FrameLayout(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    private val openActionDetector = OpenActionDetector(this)
    var titleView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: ImageView? = null
    var mediaView: GfpMediaView? = null
    var socialContextView: View? = null
    var adChoicesView: GfpAdChoicesView? = null
    var assetsContainer: ViewGroup? = null
    var advertiserView: View? = null
    private val extraViews = mutableMapOf<String, View>()
    private val extraImageViews = mutableMapOf<String, ImageView>()
    var noticeView: View? = null
    private var adCallIdForDebugger: String? = null

    init {
        addView(additionalContainer)
    }

    override fun getAdCallIdForDebugger(): String? = adCallIdForDebugger

    /**
     * Searches only direct children and returns the first ViewGroup whose tag equals key, or null
     * when none match.
     */
    fun findContainerByTag(key: String): ViewGroup? {
        for (child in children) {
            if (child is ViewGroup
                && child.tag == key
            ) return child
        }
        return null
    }

    /**
     * Passing a null view removes the key, so callers can clear an extra view this way.
     */
    fun setExtraView(key: String, view: View?) {
        if (view != null) {
            extraViews[key] = view
        } else {
            extraViews.remove(key)
        }
    }

    fun getExtraView(key: String) = extraViews[key]

    fun setExtraImageView(key: String, view: ImageView?) {
        if (view != null) {
            extraImageViews[key] = view
        } else {
            extraImageViews.remove(key)
        }
    }

    fun getExtraImageView(key: String) = extraImageViews[key]

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (debuggerDetectorEnabled) {
            // The detector sees the event before normal dispatch, whether or not a child later
            // consumes it.
            openActionDetector.onTouch(this, event)
        }
        return super.dispatchTouchEvent(event)
    }

    val clickableViews: Map<String, View>
        get() {
            // The LinkedHashMap keeps the fixed assets in this order, and extra views are added
            // last. So an extra view keyed "title" replaces titleView, and an extra image view
            // replaces an extra view with the same key.
            val views: MutableMap<String, View> = LinkedHashMap()
            advertiserView?.let { views["advertiser"] = it }
            titleView?.let { views["title"] = it }
            bodyView?.let { views["body"] = it }
            callToActionView?.let { views["call_to_action"] = it }
            iconView?.let { views["icon"] = it }
            socialContextView?.let { views["social_context"] = it }
            mediaView?.let { views["main_image"] = it }
            noticeView?.let { views["notice"] = it }
            extraViews.forEach {
                views[it.key] = it.value
            }
            extraImageViews.forEach {
                views[it.key] = it.value
            }
            return views
        }

    fun setNativeAd(nativeAd: NativeAd2) {
        // Both are asserted before binding; nativeApi must also be non-null and is taken from the
        // assertion's return value.
        Assertions.assertNotNull(assetsContainer, ASSETS_CONTAINER_NOT_ASSIGNED_MESSAGE)
        Assertions.assertNotNull(adChoicesView, AD_CHOICES_NOT_ASSIGNED_MESSAGE)
        val nativeApi = Assertions.assertNotNull(nativeAd.nativeApi, NATIVE_API_REQUIRED_MESSAGE)
        adCallIdForDebugger = nativeAd.adCallId
        val previewAdView = nativeApi.trackedAdView
        // Rebinding the same ad to this view does nothing further, though adCallIdForDebugger has
        // already been updated.
        if (previewAdView === this) {
            NasLogger.info(
                LOG_TAG,
                "Same 'GfpNativeAdView' and 'NativeNormalApi', so no need to track it back."
            )
            return
        }
        if (previewAdView != null) {
            NasLogger.info(
                LOG_TAG,
                "There is a 'GfpNativeAdView' that was previously tracked by the given 'GfpNativeAd'."
            )
            // The second argument is true when the old and new apis report different
            // innerAdViewClass values.
            previewAdView.api?.apply {
                untrackView(previewAdView, innerAdViewClass != nativeApi.innerAdViewClass)
            }
            previewAdView.api = null
        }
        // This view's own previous api is untracked in the same way, and the icon background is
        // cleared before the new ad binds.
        if (api != null) {
            api!!.untrackView(this, api!!.innerAdViewClass != nativeApi.innerAdViewClass)
            iconView?.background = null
        }
        api = nativeApi
        // Alt text is applied only when present, so a missing one leaves any earlier
        // contentDescription in place.
        nativeApi.iconAltText?.let {
            iconView?.contentDescription = it
        }
        nativeApi.mediaAltText?.let {
            mediaView?.contentDescription = it
        }
        val clickableViews = clickableViews
        nativeApi.trackView(this, clickableViews)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The ViewGroup addView overloads funnel into this one, so each add, including
        // removeAllViews re-adding the container, ends with additionalContainer back in front.
        super.addView(child, index, params)
        super.bringChildToFront(additionalContainer);
    }

    override fun removeAllViews() {
        super.removeAllViews()
        super.addView(additionalContainer)
    }

    override fun removeView(child: View?) {
        // Requests to remove additionalContainer are ignored, so the overlay cannot be detached
        // this way.
        if(additionalContainer != child) {
            super.removeView(child)
        }
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        // Bringing any other child forward is followed by putting additionalContainer back on top.
        if(additionalContainer != child) {
            super.bringChildToFront(additionalContainer)
        }
    }

    companion object {
        private val LOG_TAG = GfpNativeAdView::class.java.simpleName

        @Suppress("MemberVisibilityCanBePrivate")
        const val ASSETS_CONTAINER_NOT_ASSIGNED_MESSAGE =
            "Assets container(ViewGroup) has not been assigned yet."

        @Suppress("MemberVisibilityCanBePrivate")
        const val AD_CHOICES_NOT_ASSIGNED_MESSAGE = "AdChoicesView has not been assigned yet."

        @Suppress("MemberVisibilityCanBePrivate")
        const val NATIVE_API_REQUIRED_MESSAGE = "NativeNormalApi object is required."
    }
}
