package ads.video

import ads.render.AdView
import ads.render.CompanionAdViewGroup2.CompanionAdViewGroupFactory
import ads.render.CompanionAdViewGroup
import ads.render.DefaultResolvedAdViewGroup
import webview.AdWebViewController.Factory as AdWebViewControllerFactory
import ads.webview.DefaultAdWebViewController
import app.ads.core.ClickHandler
import app.ads.core.IntentClickHandler

/**
 * Options that control how a video ad is rendered and displayed.
 *
 * @property maxBitrateKbps The maximum video bitrate in Kbps that can be loaded.
 * @property mimeTypes The MIME types that are supported.
 * @property enablePreloading Whether to preload the ad media before it is shown.
 * @property loadVideoTimeout The timeout to fail the ad if video does not load, in milliseconds.
 * @property adOverlayViewFactory The factory that creates the ad overlay view.
 * @property companionAdViewFactory The factory that creates the companion ad views.
 * @property adWebViewControllerFactory The factory that creates the ad web view controllers.
 * @property clickHandler The handler that will be called on click events.
 * @property autoPrepareNextAd Whether automatically prepare and show the next ad or not.
 */
public data class VideoAdsRenderingOptions(
	override val maxBitrateKbps: Int = DEFAULT_MAX_BITRATE_KBPS,
	override val mimeTypes: List<MimeType> = DEFAULT_MIME_TYPES,
	val enablePreloading: Boolean = true,
	val loadVideoTimeout: Long = DEFAULT_LOAD_VIDEO_TIMEOUT,
	val adOverlayViewFactory: AdView.AdViewFactory = DefaultResolvedAdViewGroup.Factory(),
	val companionAdViewFactory: CompanionAdViewGroupFactory = CompanionAdViewGroup.Factory(),
	val adWebViewControllerFactory: AdWebViewControllerFactory = DefaultAdWebViewController.Factory(),
	val clickHandler: ClickHandler = IntentClickHandler(),
	val autoPrepareNextAd: Boolean = true,
) : RenderingOptions {

	/**
	 * Builder for [VideoAdsRenderingOptions].
	 *
	 * @property maxBitrateKbps The maximum video bitrate in Kbps that can be loaded.
	 * @property mimeTypes The MIME types that are supported.
	 * @property enablePreloading Whether to preload the ad media before it is shown.
	 * @property loadVideoTimeout The timeout to fail the ad if video does not load, in milliseconds.
	 * @property adOverlayViewFactory The factory that creates the ad overlay view.
	 * @property companionAdViewFactory The factory that creates the companion ad views.
	 * @property adWebViewControllerFactory The factory that creates the ad web view controllers.
	 * @property clickHandler The handler that will be called on click events.
	 * @property autoPrepareNextAd Whether automatically prepare and show the next ad or not.
	 * @constructor Creates a new Builder.
	 */
	public class Builder {

		/**
		 * Every field lacks an initializer, so each constructor must assign all of them; the
		 * no-argument one does so by delegating.
		 */
		private var maxBitrateKbps: Int
		private var mimeTypes: List<MimeType>
		private var enablePreloading: Boolean
		private var loadVideoTimeout: Long
		private var adOverlayViewFactory: AdView.AdViewFactory
		private var companionAdViewFactory: CompanionAdViewGroupFactory
		private var adWebViewControllerFactory: AdWebViewControllerFactory
		private var clickHandler: ClickHandler
		private var autoPrepareNextAd: Boolean

		/**
		 * Seeds from a default instance so a fresh Builder always starts with the same defaults as
		 * the data class.
		 */
		public constructor() : this(VideoAdsRenderingOptions())

		/**
		 * Copies every field. A new property must be added here and in build(), or toBuilder()
		 * silently resets it to the default.
		 */
		public constructor(options: VideoAdsRenderingOptions) {
			maxBitrateKbps = options.maxBitrateKbps
			mimeTypes = options.mimeTypes
			enablePreloading = options.enablePreloading
			loadVideoTimeout = options.loadVideoTimeout
			adOverlayViewFactory = options.adOverlayViewFactory
			adWebViewControllerFactory = options.adWebViewControllerFactory
			companionAdViewFactory = options.companionAdViewFactory
			clickHandler = options.clickHandler
			autoPrepareNextAd = options.autoPrepareNextAd
		}

		/**
		 * Stored unchecked; build() passes the value through unchanged.
		 */
		public fun setMaxBitrateKbps(maxBitrateKbps: Int): Builder = apply {
			this.maxBitrateKbps = maxBitrateKbps
		}

		/**
		 * The list is stored by reference, so later changes to a mutable list also show in built
		 * options.
		 */
		public fun setMimeTypes(mimeTypes: List<MimeType>): Builder = apply {
			this.mimeTypes = mimeTypes
		}

		public fun setEnablePreloading(enablePreloading: Boolean): Builder = apply {
			this.enablePreloading = enablePreloading
		}

		public fun setLoadVideoTimeout(loadVideoTimeout: Long): Builder = apply {
			this.loadVideoTimeout = loadVideoTimeout
		}

		public fun setAdOverlayViewFactory(adOverlayViewFactory: AdView.AdViewFactory): Builder =
			apply { this.adOverlayViewFactory = adOverlayViewFactory }

		public fun setAdWebViewControllerFactory(
			adWebViewControllerFactory: AdWebViewControllerFactory,
		): Builder = apply { this.adWebViewControllerFactory = adWebViewControllerFactory }

		public fun setCompanionAdViewFactory(
			companionAdViewFactory: CompanionAdViewGroupFactory,
		): Builder = apply { this.companionAdViewFactory = companionAdViewFactory }

		public fun setClickHandler(clickHandler: ClickHandler): Builder =
			apply { this.clickHandler = clickHandler }

		public fun setAutoPrepareNextAd(autoPrepareNextAd: Boolean): Builder =
			apply { this.autoPrepareNextAd = autoPrepareNextAd }

		/**
		 * Passes every field by name, so a field left out here falls back to the data class
		 * default.
		 */
		public fun build(): VideoAdsRenderingOptions = VideoAdsRenderingOptions(
			maxBitrateKbps = maxBitrateKbps,
			mimeTypes = mimeTypes,
			enablePreloading = enablePreloading,
			loadVideoTimeout = loadVideoTimeout,
			adOverlayViewFactory = adOverlayViewFactory,
			companionAdViewFactory = companionAdViewFactory,
			adWebViewControllerFactory = adWebViewControllerFactory,
			clickHandler = clickHandler,
			autoPrepareNextAd = autoPrepareNextAd,
		)
	}

	/**
	 * Kotlin callers compiled against an API version below 999.9 cannot see this; Builder(options)
	 * does the same.
	 */
	@SinceKotlin("999.9")
	public fun toBuilder(): Builder = Builder(this)

	public companion object {
		// Every MimeType constant, in declaration order; a newly added constant becomes supported
		// by default.
		public val DEFAULT_MIME_TYPES: List<MimeType> = MimeType.values().toList()

		public const val DEFAULT_MAX_BITRATE_KBPS: Int = -1
		// 8000 ms, that is 8 seconds.
		public const val DEFAULT_LOAD_VIDEO_TIMEOUT: Long = 8000L
	}
}
