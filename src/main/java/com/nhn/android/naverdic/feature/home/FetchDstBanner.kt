/*
 * Fetches banner data for the app id and language and keeps only content whose location code
 * appears among the location components of the first main page structure. It turns each matching
 * location into one HTML string, then writes those strings and the background CSS URL into the UI
 * state. The location's bannerType chooses the rendering: "R" picks one banner by weight, "F"
 * gives an empty string, and any other type joins all banners. If the fetch fails, banner is null,
 * so no contents are stored and the background becomes "".
 */
package com.nhn.android.naverdic.feature.home

import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import gallano.config.GallaNo
import app.home.component.HomeComponent
import app.home.component.PageStructure
import kotlinx.coroutines.flow.update
import kotlin.random.Random

internal suspend fun HomeViewModel.fetchDstBanner(gallaNo: GallaNo, language: Language) {
    val langCode = language.code
    val banner = getBannerDataUseCase.fetchBannerData(gallaNo.appId, langCode).getOrNull()
    // Location codes come only from the first MainPageStructure, so the list is empty when there
    // is none.
    val mainComponentsLocation = gallaNo.appInfos
        .filterIsInstance<PageStructure.MainPageStructure>()
        .firstOrNull()
        ?.mainComponents
        ?.filterIsInstance<HomeComponent.LocationComponent>()
        ?.map { it.locationCode }
        .orEmpty()

    // Duplicate codes collapse into one key, and a code maps to null when no banner location
    // matches it.
    val locationCodeToBannerLoc = mainComponentsLocation.associateWith { mainBannerLocation ->
        banner?.locations?.find { it.locationCode == mainBannerLocation }
    }

    // Content for locations that are not on the page is dropped here.
    val nonKeywordContents =
        banner?.nonKeywordContents
            ?.filter { locationCodeToBannerLoc.keys.contains(it.locationCode) }
            .orEmpty()

    val bannerContents = mutableMapOf<String, String>()
    nonKeywordContents.forEach { content ->
        val bannerLocation = locationCodeToBannerLoc[content.locationCode]
        // Content whose location has no banner configuration is skipped and gets no map entry.
        if (bannerLocation != null) {
            val dom = when (bannerLocation.bannerType) {
                "R" -> {
                    // Pick a single banner at random, weighted by rateWeight
                    val totalRate = content.banners.sumOf { it.rateWeight }
                    // For example, weights 1 and 3 give a total of 4: source 0 picks the first
                    // banner, and 1 to 3 pick the second. nextInt rejects a total that is not
                    // positive, so a location whose banners weigh nothing shows none.
                    val source = if (totalRate > 0) Random.nextInt(totalRate) else 0

                    var rate = 0
                    var dom = ""
                    // The labelled return ends the loop at the first banner whose running weight
                    // exceeds source; if no banner does, such as when all weights are zero, dom
                    // stays "".
                    run {
                        content.banners.forEach {
                            rate += it.rateWeight
                            if (source < rate) {
                                dom = it.dom
                                return@run
                            }
                        }
                    }
                    dom
                }

                "F" -> {
                    ""
                }

                else -> {
                    content.banners.joinToString("") { it.dom }
                }
            }
            // If several contents share a location code, the last one processed wins.
            bannerContents[bannerLocation.locationCode] = dom
        }
    }

    uiState.update { current ->
        current.copy(
            dstBannerBgCss = banner?.bgCssUrl ?: "",
            bannerContents = bannerContents,
        )
    }
}
