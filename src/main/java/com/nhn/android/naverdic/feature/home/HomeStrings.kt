package com.nhn.android.naverdic.feature.home

/** Home texts in the current app language, read from I18nStringManager. */
data class HomeStrings(
    val appName: String = "",
    val searchHint: String = "",
    val close: String = "",
    val offlineDownloadTooltipMessage: String = "",
)
