/*
 * Chooses the cpImgInfos entry whose cidValue matches the item's dictCidText, or else the last
 * entry, and stores its name and image URL in UI state. An empty list yields empty strings.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import gallano.config.GallaNo
import kotlinx.coroutines.flow.update
import app.pron.model.PronItem

private fun PronPlayerViewModel.updatePronTitle(pair: Pair<GallaNo, PronItem?>) {
    val pronItem = pair.second
    val gallaNo = pair.first

    val cpImgInfo = gallaNo.cpImgInfos.firstOrNull {
        it.cidValue == pronItem?.dictCidText
    } ?: gallaNo.cpImgInfos.lastOrNull()

    mutableUiState.update {
        it.copy(
            cpNameText = cpImgInfo?.nameValue ?: "",
            cpImgUrl = cpImgInfo?.imgUrlValue ?: ""
        )
    }
}
