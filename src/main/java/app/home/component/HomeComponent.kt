/*
 * Defines the blocks a home page can show: lists of tips, resources or promo banners, banners
 * keyed by a location code, an ad slot by unit id, and singleton blocks that carry no data.
 */
package app.home.component

import app.dict.DictResource
import app.dict.PromoBanner
import app.dict.UsingTips

sealed interface HomeComponent {
    /**
     * Open so content and notice banners share one locationCode property, letting code match
     * LocationComponent to handle both kinds alike.
     */
    open class LocationComponent(
        open val locationCode: String
    ): HomeComponent

    data class DictionaryTipsComponent(
        val tips: List<UsingTips>
    ): HomeComponent

    data class ResourcesComponent(
        val resources: List<DictResource>
    ): HomeComponent

    data class PromoBannerComponent(
        val banners: List<PromoBanner>
    ): HomeComponent


    data class ContentBannerComponent(
        override val locationCode: String
    ): LocationComponent(
        locationCode =  locationCode
    )

    data class NoticeBannerComponent(
        override val locationCode: String
    ): LocationComponent(
        locationCode =  locationCode
    )

    data class AdsComponent(
        val adUnitId: String
    ): HomeComponent

    data object GuessWordComponent: HomeComponent
    data object GlobalTalroTraComponent: HomeComponent
    data object GlobalTodayWordQuizComponent:HomeComponent
    data object QuickMenuComponent:HomeComponent
}
