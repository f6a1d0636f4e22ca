/*
 * Holds immutable native ad settings: theme, media aspect ratio, rich-media padding, image and
 * video flags, and lazy-loading and video option objects. Builder copies every field from an
 * existing instance, chained setters overwrite single fields, and build makes a fresh instance, so
 * toBuilder().setX(...).build() changes one value and keeps the rest. The AdVisibilityState
 * overrides are the only read path outside this class for the six private flags; each override
 * returns one stored option unchanged, except isPaused, which is derived.
 */
package com.naver.gfpsdk

import android.graphics.Rect
import com.naver.gfpsdk.internal.GfpNativeVideoOptions

/**
 * Defaults are no theme, aspect ratio 1, and a new zero Rect for each instance, because default
 * arguments are evaluated on every call. Multiple images and video autoplay are on, every other
 * flag is off, and both option objects are default-constructed.
 */
class NativeAdOptions(
    val theme: ThemeSource? = null,
    val mediaAspectRatio: Int = 1,
    val richMediaPaddingInDp: Rect = Rect(0, 0, 0, 0),
    private val shouldReturnUrlsForImageAssets: Boolean = false,
    private val shouldRequestMultiImages: Boolean = true,
    private val shouldLoadImagesAutomatically: Boolean = false,
    private val shouldUseVideoLayout: Boolean = false,
    private val shouldMuteVideo: Boolean = false,
    private val shouldPlayVideoAutomatically: Boolean = true,
    val mediaViewLazyLoadingOptions: MediaViewLazyLoadingOptions? = null,
    val adChoicesOptions: ActionCallback? = null,
    val slotMediaViewLazyLoadingOptions: MediaViewLazyLoadingOptions = MediaViewLazyLoadingOptions(),
    val videoOptions: GfpNativeVideoOptions = GfpNativeVideoOptions()
) : AdVisibilityState {

    /**
     * With source retention the annotation is dropped at compile time, so reflection cannot find
     * it at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class NativeAdOptionsAnnotation

    /**
     * Seeds every field from the given options. References such as the padding Rect are shared,
     * not copied, so mutating that Rect later affects both the source and any built result.
     */
    class Builder(nativeAdOptions: NativeAdOptions) {
        private var shouldReturnUrlsForImageAssets: Boolean = nativeAdOptions.shouldReturnUrlsForImageAssets
        private var mediaAspectRatio: Int = nativeAdOptions.mediaAspectRatio
        private var theme: ThemeSource? = nativeAdOptions.theme
        private var richMediaPaddingInDp: Rect = nativeAdOptions.richMediaPaddingInDp
        private var shouldRequestMultiImages = nativeAdOptions.shouldRequestMultiImages
        private var shouldLoadImagesAutomatically = nativeAdOptions.shouldLoadImagesAutomatically
        private var shouldUseVideoLayout: Boolean = nativeAdOptions.shouldUseVideoLayout
        private var shouldMuteVideo: Boolean = nativeAdOptions.shouldMuteVideo
        private var shouldPlayVideoAutomatically = nativeAdOptions.shouldPlayVideoAutomatically
        private var mediaViewLazyLoadingOptions: MediaViewLazyLoadingOptions? = nativeAdOptions.mediaViewLazyLoadingOptions
        private var adChoicesOptions: ActionCallback? = nativeAdOptions.adChoicesOptions
        private var slotMediaViewLazyLoadingOptions: MediaViewLazyLoadingOptions = nativeAdOptions.slotMediaViewLazyLoadingOptions
        private var videoOptions: GfpNativeVideoOptions = nativeAdOptions.videoOptions

        /**
         * Starts from a default NativeAdOptions, so any field left unset gets the primary
         * constructor's default.
         */
        constructor() : this(NativeAdOptions())

        fun build(): NativeAdOptions {
            // Every field is passed by name, so a new constructor parameter must also get a
            // Builder field here; otherwise toBuilder().build() resets it to its default.
            return NativeAdOptions(
                theme = theme,
                mediaAspectRatio = mediaAspectRatio,
                richMediaPaddingInDp = richMediaPaddingInDp,
                shouldReturnUrlsForImageAssets = shouldReturnUrlsForImageAssets,
                shouldRequestMultiImages = shouldRequestMultiImages,
                shouldLoadImagesAutomatically = shouldLoadImagesAutomatically,
                shouldUseVideoLayout = shouldUseVideoLayout,
                shouldMuteVideo = shouldMuteVideo,
                shouldPlayVideoAutomatically = shouldPlayVideoAutomatically,
                mediaViewLazyLoadingOptions = mediaViewLazyLoadingOptions,
                adChoicesOptions = adChoicesOptions,
                slotMediaViewLazyLoadingOptions = slotMediaViewLazyLoadingOptions,
                videoOptions = videoOptions
            )
        }

        fun setShouldReturnUrlsForImageAssets(shouldReturnUrlsForImageAssets: Boolean) = apply {
            this.shouldReturnUrlsForImageAssets = shouldReturnUrlsForImageAssets
        }

        fun setMediaAspectRatio(mediaAspectRatio: Int) = apply {
            this.mediaAspectRatio = mediaAspectRatio
        }

        fun setShouldLoadImagesAutomatically(shouldLoadImagesAutomatically: Boolean) = apply {
            this.shouldLoadImagesAutomatically = shouldLoadImagesAutomatically
        }

        fun setShouldUseVideoLayout(shouldUseVideoLayout: Boolean) = apply {
            this.shouldUseVideoLayout = shouldUseVideoLayout
        }

        fun setShouldMuteVideo(shouldMuteVideo: Boolean) = apply {
            this.shouldMuteVideo = shouldMuteVideo
        }

        fun setShouldPlayVideoAutomatically(shouldPlayVideoAutomatically: Boolean) = apply {
            this.shouldPlayVideoAutomatically = shouldPlayVideoAutomatically
        }

        fun setShouldRequestMultiImages(shouldRequestMultiImages: Boolean) = apply {
            this.shouldRequestMultiImages = shouldRequestMultiImages
        }

        /**
         * Also overwrites adChoicesOptions, so calling this without the second argument clears an
         * ActionCallback set earlier. No other setter reaches that field.
         */
        fun setMediaViewLazyLoadingOptions(
            options: MediaViewLazyLoadingOptions,
            appAdChoicesOptions: ActionCallback? = null
        ) = apply {
            mediaViewLazyLoadingOptions = options
            adChoicesOptions = appAdChoicesOptions
        }

        fun setRichMediaPaddingInDp(richMediaPaddingInDp: Rect) = apply {
            this.richMediaPaddingInDp = richMediaPaddingInDp
        }

        fun setSlotMediaViewLazyLoadingOptions(options: MediaViewLazyLoadingOptions) = apply {
            this.slotMediaViewLazyLoadingOptions = options
        }

        /**
         * Takes a non-null ThemeSource, so no Builder setter can put theme back to null.
         */
        fun setTheme(theme: ThemeSource) = apply {
            this.theme = theme
        }

        fun setVideoOptions(videoOptions: GfpNativeVideoOptions) = apply {
            this.videoOptions = videoOptions
        }
    }

    fun toBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Each AdVisibilityState getter returns one option whose name differs from the getter's. For
     * example, isVisible gives shouldRequestMultiImages, getVisibleRect gives the padding Rect and
     * getVolume gives mediaAspectRatio.
     */
    override fun getCurrentView(): ThemeSource? {
        return theme
    }

    override fun isVisible(): Boolean {
        return shouldRequestMultiImages
    }

    override fun isAttached(): Boolean {
        return shouldUseVideoLayout
    }

    override fun getVisibleRect(): Rect {
        return richMediaPaddingInDp
    }

    override fun isFocused(): Boolean {
        return shouldPlayVideoAutomatically
    }

    override fun getPlayerState(): MediaViewLazyLoadingOptions? {
        return mediaViewLazyLoadingOptions
    }

    override fun getMediaState(): GfpNativeVideoOptions {
        return videoOptions
    }

    override fun getVolume(): Int {
        return mediaAspectRatio
    }

    override fun isMuted(): Boolean {
        return shouldMuteVideo
    }

    override fun getPlaybackInfo(): ActionCallback? {
        return adChoicesOptions
    }

    /**
     * True exactly when mediaViewLazyLoadingOptions is non-null. It is false with the defaults and
     * true after setMediaViewLazyLoadingOptions, whose argument is non-null.
     */
    override fun isPaused(): Boolean {
        return getPlayerState() != null
    }

    override fun getAdState(): MediaViewLazyLoadingOptions {
        return slotMediaViewLazyLoadingOptions
    }

    override fun isCompleted(): Boolean {
        return shouldLoadImagesAutomatically
    }

    override fun isSkipped(): Boolean {
        return shouldReturnUrlsForImageAssets
    }

    /**
     * Corner codes are numbered row by row: top-left 0, top-right 1, bottom-left 2, bottom-right
     * 3.
     */
    companion object {
        const val POSITION_TOP_LEFT = 0
        const val POSITION_TOP_RIGHT = 1
        const val POSITION_BOTTOM_LEFT = 2
        const val POSITION_BOTTOM_RIGHT = 3
    }
}
