package com.nhn.android.naverdic.feature.pronplayer.ui

import kotlinx.coroutines.flow.update
import app.pron.model.CountryCode
import app.pron.model.PronGroupData
import com.nhn.android.naverdic.feature.pronplayer.R

/**
 * Lays non-empty groups in the fixed order US, GB, IN, AU, others over one flat index range, with
 * startIndex and endIndex inclusive. For example, 3 US and 2 GB items give US 0..2 and GB 3..4.
 */
private fun PronPlayerViewModel.buildPronList(pronGroupData: PronGroupData) {
    val infoList = mutableListOf<PronGroupUiInfo>()
    var startIndex = 0
    if (pronGroupData.usItems.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                countryCode = CountryCode.CountryUs,
                countryCodeResId = R.drawable.icon_pron_us,
                langText = "pronlist.type.menu.us",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.usItems.size - 1,
                size = pronGroupData.usItems.size
            )
        )
        // Advancing by the group size keeps the ranges contiguous. An empty group takes no slot,
        // so later groups shift down.
        startIndex += pronGroupData.usItems.size
    }
    if (pronGroupData.gbItems.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                countryCode = CountryCode.CountryGb,
                countryCodeResId = R.drawable.icon_pron_gb,
                langText = "pronlist.type.menu.gb",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.gbItems.size - 1,
                size = pronGroupData.gbItems.size
            )
        )
        startIndex += pronGroupData.gbItems.size
    }
    if (pronGroupData.idItems.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                countryCode = CountryCode.CountryIn,
                countryCodeResId = R.drawable.icon_pron_india,
                langText = "pronlist.type.menu.in",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.idItems.size - 1,
                size = pronGroupData.idItems.size
            )
        )
        startIndex += pronGroupData.idItems.size
    }
    if (pronGroupData.auItems.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                countryCode = CountryCode.CountryAu,
                countryCodeResId = R.drawable.icon_pron_au,
                langText = "pronlist.type.menu.au",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.auItems.size - 1,
                size = pronGroupData.auItems.size
            )
        )
        startIndex += pronGroupData.auItems.size
    }
    // Others is last, so startIndex is not advanced after it.
    if (pronGroupData.othersItems.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                countryCode = CountryCode.CountryOthers,
                countryCodeResId = R.drawable.icon_pron_others,
                langText = "pronlist.type.menu.others",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.othersItems.size - 1,
                size = pronGroupData.othersItems.size
            )
        )
    }
    // Replaces the whole list. If every group is empty, infoList is empty.
    mutableUiState.update {
        it.copy(
            pronGroupTitle = pronGroupData.pronName,
            infoList = infoList
        )
    }
}
