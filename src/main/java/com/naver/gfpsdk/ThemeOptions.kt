/*
 * Carries an optional theme source built through ThemeOptionsBuilder; the theme stays null unless
 * setTheme is called before build.
 */
package com.naver.gfpsdk

class ThemeOptions(val theme: ThemeSource?) {

    class ThemeOptionsBuilder {
        private var theme: ThemeSource? = null

        /** @param theme "ThemeSource"
         * @see ThemeOptions */
        fun setTheme(theme: ThemeSource): ThemeOptionsBuilder {
            this.theme = theme
            return this
        }

        fun build(): ThemeOptions {
            return ThemeOptions(theme)
        }
    }
}
