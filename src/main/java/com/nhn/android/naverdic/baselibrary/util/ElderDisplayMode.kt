package com.nhn.android.naverdic.baselibrary.util

import android.view.View

/** The system font scale from which a screen is in the elder display mode (large text). */
private const val ELDER_DISPLAY_FONT_SCALE = 1.3f

/**
 * Written from its caller (the settings screen's root): in the elder display mode the screen's
 * root is kept important for accessibility, so a screen reader reads the screen's content.
 */
fun View.applyElderDisplayModeAccessibility() {
    if (resources.configuration.fontScale >= ELDER_DISPLAY_FONT_SCALE) {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }
}
