/*
 * A base for ads backed by a ResolvedAd. Resource lookups and the handled-by-visual checks
 * delegate to that ResolvedAd, and drawing delegates to the renderer the subclass supplies. render
 * gives the renderer a callback that forwards errors, ad events and expandable events to the
 * listeners held here. destroy drops those listeners before unrendering.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

import androidx.annotation.CallSuper

import com.naver.gfpsdk.ExpandableAdEvent
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.mediation.nda.raw.ImageResource
import com.naver.gfpsdk.internal.mediation.nda.raw.LabelResource
import com.naver.gfpsdk.internal.mediation.nda.raw.MarkupResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.TrackingResource
import com.naver.gfpsdk.internal.mediation.nda.raw.VideoResource

internal abstract class BaseAd<TRenderingOptions : AdRenderingOptions>(
    private val resolvedAd: ResolvedAd
) : Ad {

    /**
     * Readable from outside but set only through setAdErrorListener, which takes a non-null
     * listener. Only destroy clears it.
     */
    var adErrorListener: AdErrorListener? = null
        private set
    private var adEventListener: AdEvent.AdEventListener? = null
    private var expandableAdEventListener: ExpandableAdEvent.Listener? = null

    abstract val renderer: AdRenderer<TRenderingOptions>

    fun setAdErrorListener(adErrorListener: AdErrorListener) {
        this.adErrorListener = adErrorListener
    }

    fun setAdEventListener(adEventListener: AdEvent.AdEventListener?) {
        this.adEventListener = adEventListener
    }

    fun setExpandableAdEventListener(expandableAdEventListener: ExpandableAdEvent.Listener) {
        this.expandableAdEventListener = expandableAdEventListener
    }

    /**
     * These eight overrides are final, so subclasses cannot change where resource answers come
     * from.
     */
    final override fun isVideoHandledByVisual(key: String): Boolean {
        return resolvedAd.isVideoHandledByVisual(key)
    }

    final override fun isImageHandledByVisual(key: String): Boolean {
        return resolvedAd.isImageHandledByVisual(key)
    }

    final override fun isLabelHandledByVisual(key: String): Boolean {
        return resolvedAd.isLabelHandledByVisual(key)
    }

    final override fun getResolvedVideoResource(key: String): VideoResource? {
        return resolvedAd.getResolvedVideoResource(key)
    }

    final override fun getResolvedImageResource(key: String): ImageResource? {
        return resolvedAd.getResolvedImageResource(key)
    }

    final override fun getResolvedLabelResource(key: String): LabelResource? {
        return resolvedAd.getResolvedLabelResource(key)
    }

    final override fun getResolvedMarkupResource(key: String): MarkupResource? {
        return resolvedAd.getResolvedMarkupResource(key)
    }

    final override fun getResolvedTrackingResource(key: String): TrackingResource? {
        return resolvedAd.getResolvedTrackingResource(key)
    }

    @CallSuper
    open fun render(context: Context, renderingOptions: TRenderingOptions) {
        // The callback reads the listener fields when each event arrives, not at render time.
        // Listeners set after render still get later events, and events after destroy are dropped.
        renderer.render(
            context,
            renderingOptions,
            object : AdRenderer.Callback {
                override fun onAdError(error: GfpError) {
                    adErrorListener?.onAdError(error)
                }

                override fun onAdEvent(adEvent: AdEvent) {
                    adEventListener?.onAdEvent(adEvent)
                }

                override fun onExpandableAdEvent(event: ExpandableAdEvent) {
                    expandableAdEventListener?.onExpandableAdEvent(event)
                }
            }
        )
    }

    @CallSuper
    override fun destroy() {
        adErrorListener = null
        adEventListener = null
        expandableAdEventListener = null

        // Runs after the listeners are cleared, so any event the renderer raises while unrendering
        // reaches no listener.
        renderer.unrender()
    }
}
