package api.response.dst

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the wire keys, so "locations" and "keywordLocations" decode into differently
 * named properties.
 */
@Serializable
data class BannerDataResponse(
    @SerialName("bgFile")
    val bgFile : BannerFileDTO?,

    @SerialName("locations")
    val bannerLocations : List<BannerLocation>?,

    @SerialName("nonKeywordContents")
    val nonKeywordContents: List<NonKeywordContent>?,

    @SerialName("keywordLocations")
    val keywords : List<Keyword>?,

    @SerialName("keywordContents")
    val keywordContents : List<BannerDTO>?,
) {
    companion object
}
