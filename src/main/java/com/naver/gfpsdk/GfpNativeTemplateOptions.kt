/*
 * Groups native ad options with a map from visual key to template view factory. A builder can
 * start from the defaults or from an existing instance.
 */
package com.naver.gfpsdk

import com.naver.gfpsdk.mediation.NativeTemplateAdView

data class GfpNativeTemplateOptions @JvmOverloads constructor(
    val nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder().build(),
    val nativeTemplateAdViewFactories: Map<String, NativeTemplateAdView.Factory> = emptyMap()
) {
    fun toBuilder(): Builder = Builder(this)

    class Builder {
        private var nativeAdOptions: NativeAdOptions
        private val nativeTemplateAdViewFactories: MutableMap<String, NativeTemplateAdView.Factory>

        // Starts from an all-default instance, so the factory map begins empty.
        constructor() : this(GfpNativeTemplateOptions())

        constructor(nativeTemplateOptions: GfpNativeTemplateOptions) {
            nativeAdOptions = nativeTemplateOptions.nativeAdOptions
            // Copied into a mutable map, so adding factories never changes the map of the source
            // options.
            nativeTemplateAdViewFactories = nativeTemplateOptions.nativeTemplateAdViewFactories.toMutableMap()
        }

        // A factory already stored under the same key is replaced. Returns the builder for
        // chaining.
        fun putFactory(visualKey: String, nativeTemplateAdViewFactory: NativeTemplateAdView.Factory) =
            apply {
                nativeTemplateAdViewFactories[visualKey] = nativeTemplateAdViewFactory
            }

        fun build(): GfpNativeTemplateOptions =
            GfpNativeTemplateOptions(
                nativeAdOptions = nativeAdOptions,
                nativeTemplateAdViewFactories = nativeTemplateAdViewFactories
            )

        fun setNativeAdOptions(nativeAdOptions: NativeAdOptions) =
            apply {
                this.nativeAdOptions = nativeAdOptions
            }
    }

    companion object {
        internal const val defaultVisualKey: String = "default_visual_key"
    }
}
