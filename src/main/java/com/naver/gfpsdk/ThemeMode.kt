/*
 * Theme choices with string keys; parse matches keys case-insensitively and returns null for null
 * or unknown input.
 */
package com.naver.gfpsdk

enum class ThemeMode(
    override val key: String
) : ThemeSource {
    SYSTEM("system"),
    LIGHT("light"),
    DARK("dark");

    override val resolvedTheme: ThemeMode get() = this

    companion object {
        @JvmStatic
        fun parse(str: String?): ThemeMode? =
            values().firstOrNull { it.key.equals(str, ignoreCase = true) }
    }
}
