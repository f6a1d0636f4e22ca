/*
 * Pairs a location code with a banner type string, compared by both values.
 */
package banner.model

data class BannerLocation(
    val locationCode : String,
    val bannerType : String,
)
