/*
 * Base renderer for rich-media extension ads: the companion's create picks a configuration from
 * the ad's rtype value, instantiates it by reflection, resolves the ad against that
 * configuration's required assets and obtains a concrete renderer from the configuration's
 * factory. At render time the subclass-supplied view factory builds the extension view, whose
 * event listener forwards to the open hooks and wires link clicks. The built view fills and
 * replaces the media view's contents, receives election badges, and is then handed to onRendered.
 * The click handler and the view are held from render until unrender, which clears them after
 * calling onUnrendered.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.gfpsdk.ExpandableAdEvent
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeAd.Companion.resolveAdForMediaExtensionAd
import com.naver.gfpsdk.internal.mediation.nda.raw.LinkableResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import app.ads.core.ClickHandler
import core.assertNotMainThread
import core.ensureNotNull
import java.lang.reflect.InvocationTargetException
import result.getOrThrow
import ads.video.LoadException

/**
 * Hands MediaRenderer a percentage observation condition built from the companion's threshold of
 * 50.
 */
internal abstract class MediaExtensionRenderer<TMediaExtensionView : MediaExtensionView>(
    resolvedAd: ResolvedAd,
    val availableMediaExtensionAdConfiguration: AvailableMediaExtensionAdConfiguration
) : MediaRenderer(
    resolvedAd,
    MediaRenderer.ResolvedObservationCondition.Percentage(OBSERVE_THRESHOLD_PERCENTAGES)
) {

    /**
     * The companion's create gets an instance of this from the configuration's rendererFactory and
     * passes it the resolved ad with the parsed configuration.
     */
    interface Factory<TMediaExtensionView: MediaExtensionView> {
        fun create(
            resolvedAd: ResolvedAd,
            configuration: AvailableMediaExtensionAdConfiguration
        ): MediaExtensionRenderer<TMediaExtensionView>
    }

    /**
     * Called once per render; the listener it receives routes events back into this renderer's
     * hooks.
     */
    internal interface MediaExtensionViewFactory<TMediaExtensionView : MediaExtensionView> {
        fun create(
            context: Context,
            renderingOptions: MediaExtensionRenderingOptions,
            mediaExtensionEventListener: MediaExtensionEventListener
        ): TMediaExtensionView
    }


    /**
     * Obtained from a configuration for a given VideoAdCommonParam and used to resolve the ad,
     * naming which properties, labels, videos and images it needs and the request factories keyed
     * per asset.
     */
    internal interface RequiredAssetsProvider {
        val requiredProperties: Set<String>
        val requiredLabelKeys: Set<String>
        val requiredVideoKeys: Set<String>
        val requiredImageKeys: Set<String>
        val videoAdsRequestFactoryMap: Map<String, MediaExtensionVideoAdsRequestFactory>
        val imageRequestFactoryMap: Map<String, List<MediaExtensionImageRequestFactory>>
    }

    abstract val mediaExtensionViewFactory: MediaExtensionViewFactory<TMediaExtensionView>

    // Named apart from BaseAdRenderer.clickHandler (a final member of the same name).
    private var renderedClickHandler: ClickHandler? = null

    /**
     * Non-null only from a render until the following unrender.
     */
    private var _mediaExtensionView: TMediaExtensionView? = null
    val mediaExtensionView: TMediaExtensionView?
        get() = _mediaExtensionView

    final override val mediaType: MediaType
        get() = MediaType.RICH_MEDIA

    fun isNeededBottomMargin(): Boolean {
        return availableMediaExtensionAdConfiguration.isNeededBottomMargin
    }

    /**
     * The order is deliberate: onUnrendered runs before the view reference is dropped, so
     * subclasses can still read mediaExtensionView while tearing down.
     */
    final override fun unrender() {
        super.unrender()
        renderedClickHandler = null
        onUnrendered()
        _mediaExtensionView = null
    }

    final override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.Callback
    ) {
        super.render(context, renderingOptions, callback)

        renderedClickHandler = renderingOptions.clickHandler

        mediaExtensionViewFactory.create(
            context = context,
            renderingOptions = renderingOptions.mediaExtensionRenderingOptions,
            mediaExtensionEventListener = object : MediaExtensionEventListener {
                override fun onExpandableAdEvent(event: ExpandableAdEvent) {
                    this@MediaExtensionRenderer.onExpandableAdEvent(event)
                }

                override fun onCustomEvent(context: Context, event: String) {
                    this@MediaExtensionRenderer.onCustomEvent(context, event)
                }

                // A resource without a link, or with a link that is not clickable, leaves the
                // view's click listener untouched.
                override fun setOnAdClickedListener(view: View, resource: LinkableResource) {
                    val link = resource.link ?: return
                    if (link.isClickable()) {
                        // The handler is prepared once when the listener is installed and reused
                        // for every click on that view.
                        val linkClickHandler = prepareLinkClickHandler()
                        view.setOnClickListener {
                            linkClickHandler.onClickLink(view.context, link)
                        }
                    }
                }
            }
        ).also {
            _mediaExtensionView = it

            val currentView = it.currentView
            currentView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            currentView.contentDescription = currentView.resources.getString(
                R.string.gfp__ad__native_image_ad_desc
            )

            // Removing all children first means a repeated render shows only the newest extension
            // view.
            renderingOptions.mediaView.apply {
                removeAllViews()
                addView(currentView)
            }

            // Badges are looked up by each ElectionKind's nameKey in declaration order; kinds with
            // no entry are skipped by mapNotNull, and an entry that is not an ImageView fails the
            // cast with ClassCastException.
            it.setElectionAdBadges(
                NativeAsset.MediaExt.ElectionKind.values().mapNotNull { electionKind ->
                    renderingOptions
                        .imageBadgeViews[electionKind.nameKey] as ImageView?
                }
            )

            // Runs last, so the view is already attached, sized and badged when subclasses receive
            // it.
            onRendered(it)
        }
    }

    open fun onRendered(mediaExtensionView: TMediaExtensionView) = Unit
    open fun onExpandableAdEvent(event: ExpandableAdEvent) = Unit
    open fun onCustomEvent(context: Context, event: String) = Unit
    open fun onUnrendered() = Unit

    companion object {

        private const val OBSERVE_THRESHOLD_PERCENTAGES = 50

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
            LoadException::class
        )
        /**
         * Must run off the main thread. An unknown rtype gives IllegalStateException; reflection
         * failures, a class that is not a MediaExtensionConfiguration (ClassCastException from
         * asSubclass), a failed resolution from getOrThrow and a null resolved ad from
         * ensureNotNull all propagate to the caller.
         */
        internal fun create(
            mediaExtension: NativeAsset.MediaExt,
            videoAdCommonParam: VideoAdCommonParam
        ): MediaExtensionRenderer<out MediaExtensionView> {
            assertNotMainThread()
            val availableConfiguration = AvailableMediaExtensionAdConfiguration.parse(
                mediaExtension.rtypeValue
            )
            if (availableConfiguration != null) {
                // The configuration class is looked up by name and instantiated reflectively.
                val className: String = availableConfiguration.className
                val configurationClass = Class.forName(className)
                    .asSubclass(MediaExtensionConfiguration::class.java)
                val configuration = configurationClass
                    .getDeclaredConstructor()
                    .newInstance()
                (configuration.rendererFactory.create(
                    mediaExtension.resolveAdForMediaExtensionAd(
                        configuration.getRequiredAssetsProvider(videoAdCommonParam)
                    ).getOrThrow().ensureNotNull(),
                    availableConfiguration
                ) as? MediaExtensionRenderer<out MediaExtensionView>)?.let { it ->
                   return it
                }
            }

            throw IllegalStateException("Not found available MediaExtensionAdConfiguration.")
        }
    }

}
