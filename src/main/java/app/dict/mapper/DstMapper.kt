/*
 * Converts a banner API response into a DstBanner: a background image URL plus lists of banner
 * locations and non-keyword content. Entries without a location code or banner id are dropped
 * rather than failing. Missing optional fields get defaults, so a response whose lists are all
 * absent still yields a DstBanner, just with empty lists.
 */
package app.dict.mapper

import banner.model.Banner
import banner.model.BannerLocation
import banner.model.DstBanner
import banner.model.NonKeywordContent
import api.response.dst.BannerDataResponse

fun BannerDataResponse.toDictionaryInfo(
    baseCdnUrl: String,
    appId: String,
    lang: String,
): DstBanner {
    // Example: "B/", "a", "en", bg "x.png", stamp 5 gives "B/a.en/x.png?timestamp=5".
    // A missing background file gives an empty URL.
    val url = this.bgFile?.let { file ->
        baseCdnUrl + appId + "." + lang + "/" + file.name + "." + file.type + "?timestamp=" + file.timeStamp.toString()
    } ?: ""
    // Locations without a code are skipped and a missing banner type becomes "R"; a null list
    // gives an empty list.
    val locations = this.bannerLocations?.mapNotNull { location ->
        if (location.locationCode != null) {
            BannerLocation(
                locationCode = location.locationCode,
                bannerType = location.bannerType
                    ?: "R"
            )
        } else {
            null
        }
    } ?: emptyList()
    // Each content group needs a location code. Inside it, banners without an id are skipped,
    // rateWeight defaults to 1 and dom to an empty string, so banners [id null, id 7 with no
    // weight] give one Banner(7, 1, "").
    val nonKeywordContents = this.nonKeywordContents?.mapNotNull { nonKeywordContent ->
        if (nonKeywordContent.locationCode != null) {
            NonKeywordContent(
                locationCode = nonKeywordContent.locationCode,
                banners = nonKeywordContent.banners?.mapNotNull { banner ->
                    if (banner.id != null) {
                        Banner(
                            id = banner.id,
                            rateWeight = banner.rateWeight
                                ?: 1,
                            dom = banner.dom
                                ?: ""
                        )
                    } else {
                        null
                    }
                } ?: emptyList()
            )
        } else {
            null
        }
    } ?: emptyList()
    // A banner that names no language or no show flag is shown in none.
    return DstBanner(url, locations, nonKeywordContents, this.plrmLang ?: "", this.showBanner ?: false)
}
