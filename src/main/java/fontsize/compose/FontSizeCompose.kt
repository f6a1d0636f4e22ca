/*
 * Provides a FontSizeConfig through composition, falling back to DefaultFontSizeConfig when none
 * is provided. The sp helpers add that config's font size offset to a base size.
 */
package fontsize.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import fontsize.DefaultFontSizeConfig
import fontsize.FontSizeConfig

val LocalFontSizeConfig: ProvidableCompositionLocal<FontSizeConfig> =
    compositionLocalOf<FontSizeConfig> { DefaultFontSizeConfig() }

// Size in sp, shifted by the font scale offset of the current FontSizeConfig.
@Composable
fun scalableSp(int: Int): TextUnit {
    // Example: with an offset of 2, scalableSp(14) gives 16.sp.
    return (int + LocalFontSizeConfig.current.getFontSize().offset).sp
}

@Composable
fun scalableSp(double: Double): TextUnit {
    return (double + LocalFontSizeConfig.current.getFontSize().offset).sp
}
