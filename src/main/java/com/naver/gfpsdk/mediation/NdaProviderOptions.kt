/*
 * Holds NDA provider settings, a theme and an outstream video cache size, built through Builder
 * and looked up from the SDK properties via instance.
 */
package com.naver.gfpsdk.mediation

import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.ThemeSource

class NdaProviderOptions(
    @Deprecated("Use GfpSdk.getSdkProperties().theme instead", ReplaceWith("GfpSdk.getSdkProperties().theme"))
    val theme: ThemeSource,
    val outStreamVideoCacheSizeMb: Int
) : GfpProviderOptions {
    override fun getProviderType() = ProviderType.NDA

    companion object {
        @JvmStatic
        val instance: NdaProviderOptions?
            get() {
                // Returns null when no NDA options are registered; the cast throws if the entry
                // stored under NDA is not an NdaProviderOptions.
                return GfpSdk.getSdkProperties().getProviderOptions(ProviderType.NDA) as NdaProviderOptions?
            }
    }

    class Builder {
        /**
         * Defaults used when the setters are not called are the light theme and a cache size of
         * -1.
         */
        private var theme: ThemeSource = ThemeMode.LIGHT
        private var outStreamVideoCacheSizeMb = -1

        /**
         * Each call creates a new options object from the builder's current values, so the builder
         * can be changed and built again.
         */
        fun build(): NdaProviderOptions {
            return NdaProviderOptions(theme, outStreamVideoCacheSizeMb)
        }

        /**
         * Set the maximum outstream video cache size (Unit: MB).
         */
        fun setOutStreamVideoCacheSizeMb(outStreamVideoCacheSizeMb: Int): Builder {
            this.outStreamVideoCacheSizeMb = outStreamVideoCacheSizeMb
            return this
        }

        /**
         * Set theme mode.
         *
         * @param theme the value of [ThemeMode]
         */
        @Deprecated("Use GfpSdk.getSdkProperties().buildUpon().theme() instead", ReplaceWith("GfpSdk.getSdkProperties().buildUpon().theme()"))
        fun setTheme(theme: ThemeSource): Builder {
            this.theme = theme
            return this
        }
    }
}
