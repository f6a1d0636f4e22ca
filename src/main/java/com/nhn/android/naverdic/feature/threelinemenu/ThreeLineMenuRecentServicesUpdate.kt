/*
 * Turns stored recent ids into menu entries by looking up each dictionary entry, taking its title
 * in the current UI language, and writing the list into the UI state.
 */
package com.nhn.android.naverdic.feature.threelinemenu

import kotlinx.coroutines.flow.update
import app.menu.RecentService

/**
 * Recent services update. Resolves dict names/URLs at update time.
 *
 * @param recentIds Recent ids.
 */
internal fun ThreeLineMenuViewModel.ThreeLineMenuRecentServicesUpdate(recentIds: Set<String>) {
    val uiLang = resolveCurrentLanguage()
    // Zero or one id gives an empty list; otherwise the first id in iteration order is dropped,
    // ids lacking an entry or type are discarded, and at most 20 are kept, so 25 valid ids yield
    // 20.
    val resolved =
        if (recentIds.size > 1) {
            // Skip the first id.
            recentIds
                .drop(1)
                .mapNotNull { id ->
                    val dictInfo = allDictInfoRepository.getDictInfoEntry(id)
                    val typeValue = dictInfo?.type
                    if (dictInfo == null || typeValue.isNullOrBlank()) {
                        null
                    } else {
                        val name = dictInfo.type.orEmpty()
                        // A missing name map or no entry for the UI language yields an empty
                        // title.
                        val title =
                            dictInfo.name
                                ?.get(uiLang)
                                ?.title
                                .orEmpty()
                        val link = dictInfo.link.orEmpty()
                        val logValue = "hbg.$id"
                        RecentService(
                            code = id,
                            icon = name,
                            name = title,
                            link = link,
                            nclick = logValue,
                        )
                    }
                }.take(20)
        } else {
            emptyList()
        }

    _uiState.update { it.copy(recentServices = resolved) }
}
