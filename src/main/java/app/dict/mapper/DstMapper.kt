package app.dict.mapper

import banner.model.Banner
import banner.BannerLocation
import banner.model.DstBanner
import banner.NonKeywordContent
import api.response.dst.BannerDataResponse

fun BannerDataResponse.toDictionaryInfo(
    baseCdnUrl: String,
    appId: String,
    lang: String,
): DstBanner {
    // Example: "B/", "a", "en", bg "x.png", stamp 5 gives "B/a.en/x.png?timestamp=5".
    val url =
        baseCdnUrl + appId + "." + lang + "/" + this.bgFile?.name + "." + this.bgFile?.type + "?timestamp=" + this.bgFile?.timeStamp.toString()
    // Locations without a code are dropped, a missing banner type defaults to "R", and a null list
    // becomes empty.
    val locations = this.bannerLocations?.mapNotNull { location ->
        if (location.locationCodeValue != null) {
            BannerLocation(
                code = location.locationCodeValue,
                value = location.bannerTypeValue
                    ?: "R"
            )
        } else {
            null
        }
    } ?: emptyList()
    // Contents without a location code are dropped, as are banners without an id. Banner weight
    // defaults to 1 and domain to empty.
    val nonKeywordContents = this.nonKeywordContents?.mapNotNull { nonKeywordContent ->
        if (nonKeywordContent.locationCodeValue != null) {
            NonKeywordContent(
                locationCode = nonKeywordContent.locationCodeValue,
                banners = nonKeywordContent.bannersValue?.mapNotNull { banner ->
                    if (banner.bannerIdValue != null) {
                        Banner(
                            bannerId = banner.bannerIdValue,
                            weight = banner.rateWeightValue
                                ?: 1,
                            domain = banner.domainValue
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
    return DstBanner(url, locations, nonKeywordContents)
}
