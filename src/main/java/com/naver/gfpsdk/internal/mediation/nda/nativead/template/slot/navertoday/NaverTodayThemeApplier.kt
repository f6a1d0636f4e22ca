/*
 * Sets the style of the view's non-highlighted call-to-action button from the theme resource.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

internal object NaverTodayThemeApplier {

    fun applyThemeStyle(resource: NaverTodayView.ThemeResource, target: NaverTodayView) {
        // Only the non-highlighted button is themed here; bindInternal sets the highlighted button
        // to the DARK style whatever the theme.
        target.ctaNotHighlighted.style = resource.ctaStyle
    }
}
