/*
 * Immutable playback settings for native video ads, with defaults for every field, a Builder for
 * Java callers and auto-play behavior read through a provider. A Builder is seeded from an
 * existing instance (or from the defaults), changed by setters and turned into a new instance by
 * build(), which leaves the source unchanged. Fixed auto-play behaviors act as their own
 * providers, while DynamicAutoPlayBehavior keeps a mutable current behavior. When updateBehavior
 * changes that behavior, DynamicAutoPlayBehavior tells its weakly held callbacks.
 */
package com.naver.gfpsdk.internal

import ads.render.AdView.AdViewFactory as AdOverlayViewFactory
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import kotlin.SinceKotlin
import java.util.Collections
import java.util.WeakHashMap

data class GfpNativeVideoOptions @JvmOverloads constructor(
    val autoPlayBehaviorProvider: AutoPlayBehaviorProvider = ResolvedAutoPlayBehavior.Always(),
    val backBufferDurationMillis: Int = DEFAULT_BACK_BUFFER_DURATION_MILLIS,
    val adOverlayViewFactory: AdOverlayViewFactory? = null,
    val maxBitrateKbps: Int = DEFAULT_MAX_BITRATE_KBPS,
    val qoeTrackingInfo: QoeTrackingInfo? = null,
    val useLastFrameAsThumbnail: Boolean = false,
) {

    companion object {
        const val DEFAULT_MAX_BITRATE_KBPS = 800
        const val DEFAULT_BACK_BUFFER_DURATION_MILLIS = 100
    }

    // Unavailable to Kotlin callers
    @SinceKotlin("999.9")
    fun newBuilder(): Builder = Builder(this)

    /**
     * Fixed behaviors return themselves and DynamicAutoPlayBehavior returns whatever was last set,
     * so the result of resolve can differ between calls.
     */
    fun interface AutoPlayBehaviorProvider {
        fun resolve(): ResolvedAutoPlayBehavior
    }

    /**
     * Only the LeftApplicationAware behaviors carry this value, and both Always and OnlyWifi
     * default to USE_SUSPEND_RESTORE.
     */
    enum class LeftApplicationBehavior {
        USE_PAUSE_RESUME,
        USE_SUSPEND_RESTORE
    }

    class Builder {
        private var autoPlayBehaviorProvider: AutoPlayBehaviorProvider
        private var backBufferDurationMillis: Int
        private var adOverlayViewFactory: AdOverlayViewFactory?
        private var maxBitrateKbps: Int
        private var qoeTrackingInfo: QoeTrackingInfo?
        private var useLastFrameAsThumbnail: Boolean

        /**
         * Starts from the data class defaults: bitrate 800, back buffer 100, auto-play Always with
         * USE_SUSPEND_RESTORE, no overlay factory or QoE info, and last-frame thumbnail off.
         */
        constructor() : this(GfpNativeVideoOptions())

        /**
         * Copies every field, so an unchanged builder rebuilds an equal instance.
         */
        constructor(videoOptions: GfpNativeVideoOptions) {
            autoPlayBehaviorProvider = videoOptions.autoPlayBehaviorProvider
            backBufferDurationMillis = videoOptions.backBufferDurationMillis
            adOverlayViewFactory = videoOptions.adOverlayViewFactory
            maxBitrateKbps = videoOptions.maxBitrateKbps
            qoeTrackingInfo = videoOptions.qoeTrackingInfo
            useLastFrameAsThumbnail = videoOptions.useLastFrameAsThumbnail
        }

        /**
         * Setters return the builder for chaining and accept only non-null values, so a nullable
         * field can go back to null only by starting from an instance where it is null.
         */
        fun setAdOverlayViewFactory(adOverlayViewFactory: AdOverlayViewFactory) = apply {
            this.adOverlayViewFactory = adOverlayViewFactory
        }

        fun setAutoPlayBehaviorProvider(autoPlayBehaviorProvider: AutoPlayBehaviorProvider) = apply {
            this.autoPlayBehaviorProvider = autoPlayBehaviorProvider
        }

        fun setBackBufferDurationMillis(backBufferDurationMillis: Int) = apply {
            this.backBufferDurationMillis = backBufferDurationMillis
        }

        /**
         * Each call creates a new instance without validating anything: a negative bitrate, for
         * example, passes straight through.
         */
        fun build() = GfpNativeVideoOptions(
            autoPlayBehaviorProvider = autoPlayBehaviorProvider,
            backBufferDurationMillis = backBufferDurationMillis,
            adOverlayViewFactory = adOverlayViewFactory,
            maxBitrateKbps = maxBitrateKbps,
            qoeTrackingInfo = qoeTrackingInfo,
            useLastFrameAsThumbnail = useLastFrameAsThumbnail
        )

        fun setMaxBitrateKbps(maxBitrateKbps: Int) = apply {
            this.maxBitrateKbps = maxBitrateKbps
        }

        fun setQoeTrackingInfo(qoeTrackingInfo: QoeTrackingInfo) = apply {
            this.qoeTrackingInfo = qoeTrackingInfo
        }

        fun setUseLastFrameAsThumbnail(useLastFrameAsThumbnail: Boolean) = apply {
            this.useLastFrameAsThumbnail = useLastFrameAsThumbnail
        }
    }

    class DynamicAutoPlayBehavior(initialResolvedAutoPlayBehavior: ResolvedAutoPlayBehavior) : AutoPlayBehaviorProvider {

        private var currentBehavior = initialResolvedAutoPlayBehavior
        /**
         * Callbacks are held weakly, so a lambda with no other strong reference can be collected
         * and silently stop receiving updates; adding the same callback twice keeps one entry.
         */
        private val callbacks = Collections.newSetFromMap<Callback>(WeakHashMap())

        override fun resolve() = currentBehavior

        fun addCallback(callback: Callback) {
            callbacks.add(callback)
        }

        fun removeCallback(callback: Callback) {
            callbacks.remove(callback)
        }

        fun updateBehavior(newResolvedAutoPlayBehavior: ResolvedAutoPlayBehavior) {
            // Data classes compare by value, so replacing Always() with another Always() that has
            // the same leftApplicationBehavior notifies no one.
            if (currentBehavior != newResolvedAutoPlayBehavior) {
                val previousBehavior = currentBehavior
                currentBehavior = newResolvedAutoPlayBehavior
                // The old value is captured before the overwrite so callbacks get both values, and
                // a resolve() inside a callback already returns the new one.
                callbacks.forEach { it.onChangeAutoPlayBehavior(previousBehavior, newResolvedAutoPlayBehavior) }
            }
        }

        fun interface Callback {

            fun onChangeAutoPlayBehavior(previous: ResolvedAutoPlayBehavior, current: ResolvedAutoPlayBehavior)
        }
    }

    /**
     * Each resolved behavior is its own provider, so it can be passed directly wherever an
     * AutoPlayBehaviorProvider is expected.
     */
    sealed interface ResolvedAutoPlayBehavior : AutoPlayBehaviorProvider {

        override fun resolve() = this

        object Default : ResolvedAutoPlayBehavior

        sealed interface LeftApplicationAware : ResolvedAutoPlayBehavior {

            val leftApplicationBehavior: LeftApplicationBehavior
        }

        data class Always(
            override val leftApplicationBehavior: LeftApplicationBehavior = LeftApplicationBehavior.USE_SUSPEND_RESTORE
        ) : LeftApplicationAware

        data class OnlyWifi(
            override val leftApplicationBehavior: LeftApplicationBehavior = LeftApplicationBehavior.USE_SUSPEND_RESTORE
        ) : LeftApplicationAware
    }
}
