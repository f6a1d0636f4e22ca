package com.naver.gfpsdk

/** Where an ad's light or dark theme comes from: a fixed [ThemeMode] or a resolver. */
interface ThemeSource {

    val key: String

    val resolvedTheme: ThemeMode

    companion object {
        @JvmField
        val DEFAULT: Companion = Companion

        /** May return null when the key gives no theme. */
        @JvmStatic
        fun fromKey(str: String?): ThemeSource? = ThemeMode.parse(str)
    }
}
