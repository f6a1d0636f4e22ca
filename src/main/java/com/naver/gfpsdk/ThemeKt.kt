/*
 * Decides whether a mode renders dark: fixed for LIGHT and DARK, and read from the night-mode bits
 * for SYSTEM.
 */
package com.naver.gfpsdk

import android.content.Context
import android.content.res.Configuration

fun ThemeMode.isDarkTheme(context: Context) = when (this) {
    ThemeMode.LIGHT -> false
    ThemeMode.DARK -> true
    ThemeMode.SYSTEM -> context.resources.configuration?.let {
        it.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    } ?: false
}
