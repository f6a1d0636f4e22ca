/*
 * Wraps a NativeNormalApi so it can be served through the NativeSimpleApi contract by drawing the
 * ad with a template view. Asset getters and the five callback events are passed straight through
 * to nativeNormalApi. trackView picks a template factory, creates the template view and binds it
 * into a new GfpNativeAdView. It also watches the template's visibility and places the result
 * inside the simple ad view's mediaView before handing it to nativeNormalApi for tracking.
 * untrackView undoes this using the shared viewObserver and weakNativeTemplateAdView state, so it
 * belongs after a trackView call.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.core.Assertions
import com.naver.gfpsdk.AdStyleOption
import com.naver.gfpsdk.ErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.ImageAsset
import com.naver.gfpsdk.MediaContent
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.R
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.isDarkTheme
import com.naver.gfpsdk.mediation.nativetemplate.SplashNativeTemplateAdView
import visibility.ViewObserver
import java.lang.ref.WeakReference

/**
 * The callback object given to the superclass relays each event to nativeNormalApi.callback, so
 * listeners of the normal API receive template events as their own.
 */
internal class NativeTemplateApi(
    nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
    private val nativeNormalApi: NativeNormalApi,
) : NativeSimpleApi(
    nativeSimpleAdOptions,
    object : Callback {
        override fun onPrepared(nativeApi: NativeSimpleApi) {
            // Reports nativeNormalApi rather than the nativeApi argument, so the listener sees the
            // normal API as the prepared one.
            nativeNormalApi.callback.onPrepared(nativeNormalApi)
        }

        override fun onApiError(error: GfpError) {
            nativeNormalApi.callback.onApiError(error)
        }

        override fun onStartTrackingView() {
            nativeNormalApi.callback.onStartTrackingView()
        }

        override fun onTrackViewSuccess(adView: View) {
            nativeNormalApi.callback.onTrackViewSuccess(adView)
        }

        override fun onUntrackView() {
            nativeNormalApi.callback.onUntrackView()
        }
    }
) {

    // Built from the same simple options and returned by getTracker in place of any tracker from
    // nativeNormalApi.
    private val nativeTemplateAdTracker = NativeTemplateAdTracker(nativeSimpleAdOptions)

    private var viewObserver: ViewObserver? = null
    // The visibility lambda reads the template view only through this reference, so once
    // untrackView nulls it, later callbacks do nothing.
    private var weakNativeTemplateAdView: WeakReference<NativeTemplateAdView>? = null

    override fun getAdStyleOption(): AdStyleOption? = nativeNormalApi.adStyleOption

    override fun getImage(): ImageAsset? = nativeNormalApi.image

    override fun getMediaAltText(): String? = nativeNormalApi.mediaAltText

    override fun getMediaData(): MediaContent = nativeNormalApi.mediaData

    override fun getTracker(): NativeSimpleAdTracker = nativeTemplateAdTracker

    override fun getVisualKey(): String? = nativeNormalApi.visualKey

    override fun isAdInvalidated() = nativeNormalApi.isAdInvalidated

    override fun getExtraImage(key: String): ImageAsset? {
        return nativeNormalApi.getExtraImage(key)
    }

    override fun getExtraText(key: String): String? {
        return nativeNormalApi.getExtraText(key)
    }

    override fun getExtraTextWithOption(key: String): TextAsset? {
        return nativeNormalApi.getExtraTextWithOption(key)
    }

    // Returns null even after a successful trackView, because the ad is tracked through the inner
    // GfpNativeAdView instead.
    override fun getTrackedAdView(): GfpNativeSimpleAdView? = null

    override fun registerFriendlyObstructionView(view: View) {
        nativeNormalApi.registerFriendlyObstructionView(view)
    }

    // Checks direct children only and returns the first GfpNativeAdView, or null if none;
    // untrackView uses it to find the view trackView placed in the media view.
    private fun findInnerNativeAdView(view: GfpMediaView): GfpNativeAdView? {
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val childView = view.getChildAt(i)
            if (childView is GfpNativeAdView) {
                return childView
            }
        }
        return null
    }

    // Theme precedence is these simple options, then the template's nativeAdOptions, then the
    // SDK-wide property.
    private fun isDarkMode(context: Context): Boolean {
        // For example, with no theme on the simple options but one on nativeAdOptions, the
        // nativeAdOptions theme decides.
        val theme = nativeSimpleAdOptions.theme
            ?: nativeSimpleAdOptions.videoOptions?.nativeAdOptions?.theme
            ?: GfpSdk.getSdkProperties().theme

        return theme.resolvedTheme.isDarkTheme(context)
    }

    // Any exception inside the try block is reported as NATIVE_RENDERING_ERROR and returns before
    // nativeNormalApi.trackView, so a failed render is never tracked.
    override fun trackView(adView: GfpNativeSimpleAdView) {
        val context = adView.context
        val innerAdView = GfpNativeAdView(context)
        try {
            val visualKey = nativeNormalApi.visualKey
            // Null videoOptions throws here, and the catch below turns that into a rendering
            // error.
            val nativeTemplateOptions = Assertions.checkNotNull(
                nativeSimpleAdOptions.videoOptions,
                "NativeTemplateOptions is required."
            )
            // Falls back to the default-key factory, then to a built-in one.
            val factory = nativeTemplateOptions.nativeTemplateAdViewFactories[visualKey]
                ?: nativeTemplateOptions.nativeTemplateAdViewFactories["default_visual_key"]
                ?: getBuiltinNativeTemplateAdViewFactory(visualKey, nativeTemplateOptions.nativeAdOptions)
            // Never null: the last fallback in the chain always returns a factory.
            val templateAdView = factory.create(context)

            // The template view must also be a ViewGroup because it is added as a child and may
            // become the assets container; otherwise error() throws into the catch.
            if (templateAdView !is ViewGroup) error("NativeTemplateAdView must be View.")

            val mediaData = nativeNormalApi.mediaData
            val isDarkMode = isDarkMode(context)
            val renderingOptions = NativeTemplateAdView.RenderingOptions(
                visualKey,
                mediaData, isDarkMode
            )
            // Set before the observer is created so the immediate observe() report can already
            // reach the view.
            weakNativeTemplateAdView = WeakReference(templateAdView)
            // Interest is re-evaluated against a 0.50 ratio with 1000 passed as the timing
            // argument. observe() runs right after creation so the current state is reported
            // without waiting for a change.
            viewObserver = with(ViewObserver) { templateAdView.observeRatioTimed(
                0.50,
                1000
            ) { _, current ->
                val nativeTemplateAdView = weakNativeTemplateAdView?.get()
                // Visual presence maps to interest true and its absence to false, both with the
                // same renderingOptions built once above.
                if (current.hasVisual) {
                    nativeTemplateAdView?.onUserShowInterestChanged(
                        true,
                        nativeNormalApi,
                        renderingOptions
                    )
                } else {
                    nativeTemplateAdView?.onUserShowInterestChanged(
                        false,
                        nativeNormalApi,
                        renderingOptions
                    )
                }
            } }.also { it.observe() }
            // Binding runs after the observer is started and before the assets container check,
            // which depends on what bind set.
            templateAdView.bind(innerAdView, nativeNormalApi, renderingOptions)

            // If bind left no container, the template view itself becomes the container.
            if (innerAdView.assetsContainer == null) {
                innerAdView.assetsContainer = templateAdView
            }

            // Falls back to the SDK's image description string when the ad supplies no icon alt
            // text.
            val iconAltText = nativeNormalApi.iconAltText
                ?: context.getString(
                    R.string.gfp__ad__native_image_ad_desc
                )

            innerAdView.iconView?.contentDescription = iconAltText

            // Removing first keeps addView from failing if bind already attached the template view
            // to innerAdView.
            innerAdView.removeView(templateAdView)
            innerAdView.addView(templateAdView)

            val mediaView = adView.mediaView
            // The media view is stretched to fill its parent; untrackView restores WRAP_CONTENT.
            mediaView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mediaView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Clears any earlier inner view so findInnerNativeAdView later finds only this one.
            mediaView.removeAllViews()
            mediaView.addView(innerAdView)
        } catch (e: Exception) {
            // Goes through the forwarding callback, so the error ends at
            // nativeNormalApi.callback.onApiError.
            callback.onApiError(
                GfpError.create(
                    ErrorType.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_NATIVE_AD",
                    e.message
                )
            )
            return
        }

        nativeNormalApi.trackView(innerAdView, innerAdView.clickableViews)
    }

    override fun untrackView(adView: GfpNativeSimpleAdView) {
        // The observer is stopped first so no interest change arrives while the views are being
        // torn down.
        viewObserver?.onStop()
        viewObserver = null

        weakNativeTemplateAdView = null

        val mediaView = adView.mediaView
        // Must be looked up before removeAllViews below, which would detach it.
        val innerAdView = findInnerNativeAdView(mediaView)
        adView.additionalContainer.removeAllViews()
        mediaView.removeAllViews()
        mediaView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mediaView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // When no inner view is found, as after a failed trackView, nativeNormalApi.untrackView is
        // skipped.
        innerAdView?.also {
            nativeNormalApi.untrackView(it, destroyAdView = true)
        }
    }

    companion object {
        @JvmStatic
        fun getBuiltinNativeTemplateAdViewFactory(
            visualKey: String?,
            nativeAdOptions: NativeAdOptions
        ): NativeTemplateAdView.Factory {
            // A visual key of NORMAL_IMAGE_CUSTOM gives the splash template; any other key, null
            // included, gives the default template when nativeAdOptions.isVisible is true, else
            // the banner template.
            return when (visualKey) {
                VISUAL_KEY_SPLASH_AD -> SplashNativeTemplateAdView.Factory()
                else -> if (nativeAdOptions.isVisible) {
                    DefaultNativeTemplateAdView.Factory()
                } else {
                    DefaultNativeBannerTemplateAdView.Factory()
                }
            }
        }

        private const val VISUAL_KEY_SPLASH_AD = "NORMAL_IMAGE_CUSTOM"
    }
}
