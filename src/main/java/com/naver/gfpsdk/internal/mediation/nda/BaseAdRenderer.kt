/*
 * Shared base for renderers. render stores the callback and the click handler from the options,
 * and unrender clears the callback. The event hooks wrap each event type in an AdEvent and send it
 * to the callback, so events raised before render or after unrender go nowhere.
 * prepareLinkClickHandler builds the LinkClickHandler that sends link clicks and tracking to
 * LinkClickActions.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting

import app.ads.core.ClickHandler

import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.NativeData

internal abstract class BaseAdRenderer<TRenderingOptions : AdRenderingOptions>(
    val resolvedAd: ResolvedAd
) : AdRenderer<TRenderingOptions> {

    var callback: AdRenderer.Callback? = null
        private set

    private var clickHandlerOverride: ClickHandler? = null
    final override val clickHandler: ClickHandler
        get() = clickHandlerOverride ?: GfpSdk.getSdkProperties().clickHandler

    @CallSuper
    override fun render(context: Context, renderingOptions: TRenderingOptions, callback: AdRenderer.Callback) {
        // Assigned even when null, which clears an override left by an earlier render.
        clickHandlerOverride = renderingOptions.clickHandler
        this.callback = callback
    }

    @CallSuper
    override fun unrender() {
        callback = null
    }

    fun createAdEvent(
        type: AdEvent.AdEventType,
        extra: Map<String, String> = mapOf()
    ): AdEvent {
        return object : AdEvent {
            override fun getType(): AdEvent.AdEventType = type
            override fun getExtra(): Map<String, String> = extra
        }
    }

    override fun onAdImpression() {
        // An impression sends no AdEvent from here. It only passes this renderer to
        // AdRenderingHelper.prepareRenderer.
        AdRenderingHelper.prepareRenderer(this)
    }

    final override fun onPrivacyClicked() {
        callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.PRIVACY_CLICKED))
    }

    @CallSuper
    override fun onAdClicked() {
        callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.AD_CLICKED))
    }

    @CallSuper
    override fun onAdMuted() {
        callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.AD_MUTED))
    }

    @CallSuper
    override fun onLazyRenderMediaFailed() {
        callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.LAZY_RENDER_MEDIA_FAILED))
    }

    @CallSuper
    override fun onAdError(error: GfpError) {
        callback?.onAdError(error)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal open fun prepareLinkClickHandler(): AdRenderer.LinkClickHandler {
        return object : AdRenderer.LinkClickHandler {
            /**
             * Captured once when the handler object is built, so a later render with a different
             * click handler does not affect handlers made earlier.
             */
            override val clickHandler: ClickHandler = this@BaseAdRenderer.clickHandler

            override fun onClickLink(context: Context, link: NativeData.Link, extra: Map<String, Any?>) {
                LinkClickActions.handleLinkClick(this, context, link, extra)
            }

            /**
             * Click-through records the link's tracking first, then reports AD_CLICKED through
             * onAdClicked, which subclasses may extend. It does not go through
             * LinkClickActions.handleLinkClick.
             */
            override fun onClickThrough(context: Context, link: NativeData.Link, extra: Map<String, Any?>) {
                onTrackingOnly(link)
                onAdClicked()
            }

            override fun onTrackingOnly(link: NativeData.Link) {
                LinkClickActions.trackLinkClick(this, link)
            }
        }
    }
}
