/*
 * Groups the banners listed under one location code; the list may be empty.
 */
package banner.model

data class NonKeywordContent(
    val locationCode: String,
    val banners : List<Banner>
)
