/*
 * Defines light and dark Material 3 color schemes and a composable that wraps content in
 * MaterialTheme with one of them. It follows the system dark-mode setting unless the caller passes
 * isDark.
 */
package dict.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only the five listed roles are overridden; every other role keeps the default that
 * darkColorScheme supplies, and the same holds for lightColorScheme below.
 */
val darkColors: ColorScheme = darkColorScheme(
    background = Color(0xFF11151B),
    surface = Color(0xFF1D2126),
    onSurface = Color(0xE5D9D9D9),
    surfaceVariant = Color(0x08F9FAFB),
    onSurfaceVariant = Color(0x99FFFFFF),
)

val lightColors: ColorScheme = lightColorScheme(
    background = Color(0xFFFCFCFC),
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF000000),
    surfaceVariant = Color(0xFFF9FAFB),
    onSurfaceVariant = Color(0xFF666666),
)

@Composable
fun DictTheme(
    isDark: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        content = content,
        colorScheme = if (isDark) darkColors else lightColors,
    )
}
