/*
 * Turns grouped pronunciation data into one menu entry for each non-empty country group, all laid
 * out over one flat index range. It publishes these entries together with the pronunciation name
 * in UI state. Groups follow a fixed order: US, GB, the id group, AU, then others. Each entry's
 * indexes depend on the groups placed before it.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import kotlinx.coroutines.flow.update
import app.pron.model.CountryCode
import app.pron.model.PronGroupData
import com.nhn.android.naverdic.feature.pronplayer.R

internal fun PronPlayerViewModel.buildPronList(pronGroupData: PronGroupData) {
    val infoList = mutableListOf<PronGroupUiInfo>()
    // Running offset into the flat list; it advances by each added group's size, so empty groups
    // take no indexes.
    var startIndex = 0
    // Example: 3 US and 2 GB items give US indexes 0 to 2 and GB indexes 3 to 4; endIndex is
    // inclusive, so a group covers startIndex through startIndex + size - 1.
    if (pronGroupData.us.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                pronGroup = CountryCode.CountryUs,
                imageId = R.drawable.icon_pron_us,
                i18nKey = "pronlist.type.menu.us",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.us.size - 1,
                count = pronGroupData.us.size
            )
        )
        startIndex += pronGroupData.us.size
    }
    if (pronGroupData.gb.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                pronGroup = CountryCode.CountryGb,
                imageId = R.drawable.icon_pron_gb,
                i18nKey = "pronlist.type.menu.gb",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.gb.size - 1,
                count = pronGroupData.gb.size
            )
        )
        startIndex += pronGroupData.gb.size
    }
    if (pronGroupData.id.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                pronGroup = CountryCode.CountryIn,
                imageId = R.drawable.icon_pron_india,
                i18nKey = "pronlist.type.menu.in",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.id.size - 1,
                count = pronGroupData.id.size
            )
        )
        startIndex += pronGroupData.id.size
    }
    if (pronGroupData.au.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                pronGroup = CountryCode.CountryAu,
                imageId = R.drawable.icon_pron_au,
                i18nKey = "pronlist.type.menu.au",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.au.size - 1,
                count = pronGroupData.au.size
            )
        )
        startIndex += pronGroupData.au.size
    }
    // No offset update follows, because others is always the final group.
    if (pronGroupData.others.isNotEmpty()) {
        infoList.add(
            PronGroupUiInfo(
                pronGroup = CountryCode.CountryOthers,
                imageId = R.drawable.icon_pron_others,
                i18nKey = "pronlist.type.menu.others",
                startIndex = startIndex,
                endIndex = startIndex + pronGroupData.others.size - 1,
                count = pronGroupData.others.size
            )
        )
    }
    // The new list replaces any earlier pronGroupUiInfos rather than merging with them.
    mutableUiState.update {
        it.copy(
            pronName = pronGroupData.pronName,
            pronGroupUiInfos = infoList
        )
    }
}
