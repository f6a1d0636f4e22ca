/*
 * Holds immutable options for a native simple ad, copied from a Builder whose setters each store
 * one value and return the builder for chaining. Reading videoOptions rebuilds the template
 * options with the theme applied when both a theme and native ad options exist. toBuilder copies
 * every option back into a new Builder, so an instance is changed by copying and rebuilding.
 * Height limits come from providers, which default to Int.MAX_VALUE for the maximum and -1 for the
 * minimum.
 */
package com.naver.gfpsdk

import androidx.annotation.IntDef
import com.naver.gfpsdk.GfpNativeSimpleBackgroundStyle as NativeSimpleBackgroundStyle

/**
 * Options for the native simple ad. <br/>
 * Configure it with a [GfpNativeSimpleAdOptions.Builder].<br/>
 */
class GfpNativeSimpleAdOptions private constructor(
    builder: Builder
) {
    /**
     * When this is null, the videoOptions getter returns the builder's options unchanged.
     */
    val theme: ThemeSource? = builder.theme
    /**
     * Taken from the builder, where it defaults to 1; no range check is applied here.
     */
    val maxLines: Int = builder.maxLines

    @get:JvmName("isActivateObservingOnBackground")
    val activateObservingOnBackground: Boolean = builder.activateObservingOnBackground

    @get:JvmName("isPlaceAdChoicesInAdViewCorner")
    val placeAdChoicesInAdViewCorner: Boolean = builder.placeAdChoicesInAdViewCorner
    /**
     * Asked for a height when needed rather than holding a fixed number; the default returns
     * Int.MAX_VALUE.
     */
    val maxHeightProvider: MaxHeightProvider = builder.maxHeightProvider
    /**
     * Defaults to a provider that returns -1.
     */
    val minHeightProvider: MinHeightProvider = builder.minHeightProvider
    val leftMargin: NativeSimpleBackgroundStyle? = builder.leftMargin
    val rightMargin: NativeSimpleBackgroundStyle? = builder.rightMargin

    /**
     * Raw value from the builder; the public videoOptions getter derives its result from this.
     */
    private val builderVideoOptions: GfpNativeTemplateOptions? = builder.videoOptions
    /**
     * Derived on every read. When a theme is set and the template has native ad options, a new
     * GfpNativeTemplateOptions is built with the theme applied and the template view factories
     * carried over. Otherwise the builder's value is returned unchanged, including null.
     */
    val videoOptions: GfpNativeTemplateOptions?
        get() {
            val videoOptions = builderVideoOptions
            val nativeAdOptions = videoOptions?.nativeAdOptions

            // A set theme is applied to the native ad options of the template.
            return if (theme != null && nativeAdOptions != null) {
                // Factories from the original options are kept, and a null list becomes an empty
                // one.
                GfpNativeTemplateOptions(
                    nativeAdOptions.toBuilder()
                        .setTheme(theme)
                        .build(),
                    nativeTemplateAdViewFactories = builderVideoOptions?.nativeTemplateAdViewFactories.orEmpty()
                )
            } else {
                videoOptions
            }
        }

    fun interface MaxHeightProvider {
        fun getMaxHeight(): Int
    }

    fun interface MinHeightProvider {
        fun getMinHeight(): Int
    }

    /**
     * Returns a new Builder preloaded with this instance's values; changing it does not affect
     * this instance.
     */
    fun toBuilder(): Builder = Builder().apply {
        setTheme(this@GfpNativeSimpleAdOptions.theme)
        setMaxLines(this@GfpNativeSimpleAdOptions.maxLines)
        setActivateObservingOnBackground(this@GfpNativeSimpleAdOptions.activateObservingOnBackground)
        setPlaceAdChoicesInAdViewCorner(this@GfpNativeSimpleAdOptions.placeAdChoicesInAdViewCorner)
        setMaxHeightProvider(this@GfpNativeSimpleAdOptions.maxHeightProvider)
        setLeftMargin(this@GfpNativeSimpleAdOptions.leftMargin)
        setRightMargin(this@GfpNativeSimpleAdOptions.rightMargin)
        setMinHeightProvider(this@GfpNativeSimpleAdOptions.minHeightProvider)
        // Passes the derived videoOptions, so an applied theme is carried into the copy. For
        // example, with theme T and template options set, the new builder holds options already
        // themed with T.
        setVideoOptions(this@GfpNativeSimpleAdOptions.videoOptions)
    }

    /**
     * Builder for [GfpNativeSimpleAdOptions].
     */
    class Builder {
        internal var theme: ThemeSource? = null
        internal var activateObservingOnBackground = false
        internal var placeAdChoicesInAdViewCorner = false
        internal var leftMargin: NativeSimpleBackgroundStyle? = null
        internal var rightMargin: NativeSimpleBackgroundStyle? = null
        internal var videoOptions: GfpNativeTemplateOptions? = null

        internal var maxLines = 1

        /**
         * Shared default from the companion object, which returns Int.MAX_VALUE.
         */
        internal var maxHeightProvider: MaxHeightProvider = defaultMaxHeightProvider
        /**
         * Each builder gets its own provider, which returns -1 until a minimum is set.
         */
        internal var minHeightProvider: MinHeightProvider = MinHeightProvider { -1 }

        @Deprecated(message = "Deprecated since 8.4.3",
            replaceWith = ReplaceWith("setMinHeightProvider( MinHeightProvider { minHeightInBottomAlign } )", "com.naver.gfpsdk.GfpNativeSimpleAdOptions.MinHeightProvider")
        )
        /**
         * Wraps the fixed value in a provider that always returns it. This replaces any provider
         * set earlier, and a later setMinHeightProvider call replaces this one.
         */
        fun setMinHeightInBottomAlign(minHeightInBottomAlign: Int): Builder {
            minHeightProvider = MinHeightProvider { minHeightInBottomAlign }
            return this
        }

        fun setVideoOptions(videoOptions: GfpNativeTemplateOptions?): Builder {
            this.videoOptions = videoOptions
            return this
        }

        fun setActivateObservingOnBackground(activateObservingOnBackground: Boolean): Builder {
            this.activateObservingOnBackground = activateObservingOnBackground
            return this
        }

        fun setMaxLines(maxLines: Int): Builder {
            this.maxLines = maxLines
            return this
        }

        fun setLeftMargin(leftMargin: NativeSimpleBackgroundStyle?): Builder {
            this.leftMargin = leftMargin
            return this
        }

        fun setRightMargin(rightMargin: NativeSimpleBackgroundStyle?): Builder {
            this.rightMargin = rightMargin
            return this
        }

        fun setMaxHeightProvider(maxHeightProvider: MaxHeightProvider): Builder {
            this.maxHeightProvider = maxHeightProvider
            return this
        }

        fun setMinHeightProvider(minHeightProvider: MinHeightProvider): Builder {
            this.minHeightProvider = minHeightProvider
            return this
        }

        fun setPlaceAdChoicesInAdViewCorner(
            placeAdChoicesInAdViewCorner: Boolean
        ): Builder {
            this.placeAdChoicesInAdViewCorner = placeAdChoicesInAdViewCorner
            return this
        }

        fun setTheme(theme: ThemeSource?): Builder {
            this.theme = theme
            return this
        }

        /**
         * Takes a snapshot of the builder's current values; later setter calls do not change an
         * instance that is already built.
         */
        fun build() = GfpNativeSimpleAdOptions(this)
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        OPTION_NONE, OPTION_FIRST, OPTION_SECOND, OPTION_THIRD, OPTION_MAX
    )
    /**
     * Limits annotated Int values to the five constants below; lint checks this at compile time,
     * and the SOURCE retention keeps it out of runtime.
     */
    internal annotation class OptionFlag

    companion object {
        /**
         * Values allowed for [OptionFlag].
         */
        const val OPTION_NONE = 0

        const val OPTION_FIRST = 1

        const val OPTION_SECOND = 2

        const val OPTION_THIRD = 3

        const val OPTION_MAX = Int.MAX_VALUE

        /**
         * Holds no state and is shared by every Builder.
         */
        internal val defaultMaxHeightProvider = MaxHeightProvider { Int.MAX_VALUE }
    }
}
