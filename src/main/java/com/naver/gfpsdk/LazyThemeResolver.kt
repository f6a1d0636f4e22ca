package com.naver.gfpsdk

/**
 * Supports theme mode by delegating theme determination to the given resolver.
 */
class LazyThemeResolver(
    private val resolver: ThemeSupplier
) : ThemeSource {
    override val key: String = "lazy"

    /**
     * Not cached: the supplier is asked on every read, so the theme can change.
     */
    override val resolvedTheme: ThemeMode
        get() = resolver.resolvedTheme

    interface ThemeSupplier {
        val resolvedTheme: ThemeMode
    }
}
