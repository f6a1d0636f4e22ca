/*
 * Holds the menu screen's state; the defaults stand for a logged-out user with offline mode off,
 * no guide, empty service lists and settings not loaded.
 */
package com.nhn.android.naverdic.feature.threelinemenu.ui

import app.menu.RecentService
import app.menu.RelatedService
import service.settings.ServiceSettingData

data class MenuUiState(
    val isLoggedIn: Boolean = false,
    val isOfflineEnabled: Boolean = false,
    val shouldShowGuide: Boolean = false,
    val relatedServices: List<RelatedService> = listOf(),
    val recentServices: List<RecentService> = listOf(),
    val serviceSetting: ServiceSettingData? = null
)
