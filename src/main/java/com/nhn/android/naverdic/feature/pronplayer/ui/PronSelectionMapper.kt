package com.nhn.android.naverdic.feature.pronplayer.ui

import gallano.config.GallaNo
import app.pron.model.PronItem

// DictConfig와 선택된 발음 아이템을 쌍으로 묶는다
private fun mapPronSelection(
    gallaNo: GallaNo,
    pronItem: PronItem?
): Pair<GallaNo, PronItem?> = gallaNo to pronItem
