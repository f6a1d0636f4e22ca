/*
 * Holds rewarded-ad settings: a theme source, an integer mode and a deprecated click handler. They
 * are assembled through RewardedAdOptionsBuilder, whose setters return the builder for chaining.
 */
package com.naver.gfpsdk

import app.ads.core.ClickHandler

class RewardedAdOptions(
    val theme: ThemeSource?,
    @Marker val mode: Int,
    @Deprecated(
        message = "Please set the ClickHandler via GfpRewardedAdManager",
        replaceWith = ReplaceWith("GfpRewardedAdManager.setClickHandler()"),
    )
    val clickHandler: ClickHandler?,
) {
    companion object {
        /**
         * These are the mode values. Marker has SOURCE retention, so nothing at runtime limits
         * mode to these two.
         */
        const val THEME_LIGHT = 0
        const val THEME_DARK = 1
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Marker

    class RewardedAdOptionsBuilder {
        private var theme: ThemeSource? = null

        @Marker
        private var mode: Int = 0

        private var clickHandler: ClickHandler? = null

        fun setTheme(theme: ThemeSource) = apply {
            this.theme = theme
        }

        fun setMode(@Marker mode: Int) = apply {
            this.mode = mode
        }

        @Deprecated(
            message = "Please set the ClickHandler via GfpRewardedAdManager",
            replaceWith = ReplaceWith("GfpRewardedAdManager.setClickHandler()"),
        )
        fun setClickHandler(clickHandler: ClickHandler?) = apply {
            this.clickHandler = clickHandler
        }

        fun build() = RewardedAdOptions(theme, mode, clickHandler)
    }
}
