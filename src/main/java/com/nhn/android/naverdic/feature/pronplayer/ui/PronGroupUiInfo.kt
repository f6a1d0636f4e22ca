package com.nhn.android.naverdic.feature.pronplayer.ui

import app.pron.model.CountryCode

/**
 * 발음 UI 정보 클래스
 */
data class PronGroupUiInfo(
    val pronGroup: CountryCode,
    val imageId: Int,
    val i18nKey: String,
    val startIndex: Int,
    val endIndex: Int,
    val count: Int,
)
