package com.nhn.android.naverdic.feature.commonconfig.fontsize

/**
 * level is what fromOffset matches; offset grows by 2 per level, e.g. Large (level 3) is +2 over
 * Normal.
 */
sealed class FontSize(val level: Int, val offset: Int) {
    data object Small : FontSize(1, -2)
    data object Normal : FontSize(2, 0)
    data object Large : FontSize(3, 2)
    data object VeryLarge : FontSize(4, 4)
    data object ExtremelyLarge : FontSize(5, 6)

    companion object {
        // Looks up the size by its level; unknown or missing levels fall back to Normal.
        fun fromOffset(level: Int?): FontSize {
            return all().firstOrNull { it.level == level } ?: Normal
        }

        fun all(): List<FontSize> = listOf(
            Small,
            Normal,
            Large,
            VeryLarge,
            ExtremelyLarge
        )
    }
}
