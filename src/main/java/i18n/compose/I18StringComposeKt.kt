package i18n.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import app.localization.StringResolver
import app.localization.FallbackStringResolver
import androidx.compose.ui.text.AnnotatedString

/**
 * Composition Local for Internationalization strings
 */
val LocalI18n = compositionLocalOf { createDefaultI18n() }
fun createDefaultI18n(): StringResolver = FallbackStringResolver()

/**
 * Composable function for internationalized string resources
 *
 * Usage:
 * val greeting = i18n("greeting", "Hello")
 * Text(greeting)
 */
@Composable
fun i18n(key: String, fallback: String? = null): AnnotatedString {
    // Falls back to FallbackStringResolver when no provider supplies LocalI18n.
    val i18n = LocalI18n.current
    // A null fallback becomes an empty string, so the resolver always receives a non-null default.
    return AnnotatedString(i18n.getString(key,fallback?:""))
}
@Composable
fun i18nFromAllDictInfo(key: String, fallback: String? = null): String {
    val i18n = LocalI18n.current
    // Same lookup, but it searches every dictionary and returns a plain String instead of
    // AnnotatedString.
    return i18n.getLocalizedString(key,fallback?:"")
}
