/*
 * Models the banner payload decoded with kotlinx.serialization: a background file, banner
 * locations, non-keyword contents, keyword locations, and keyword contents held as BannerDTO
 * entries, plus a language filter and a show flag.
 */
package api.response.dst

import com.nhn.android.naverdic.core.data.api.response.dst.BannerLocationDTO
import com.nhn.android.naverdic.core.data.api.response.dst.KeywordDTO
import com.nhn.android.naverdic.core.data.api.response.dst.NonKeywordContentDTO
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only plrmLang and showBanner have defaults, so only they may be left out of the JSON; under
 * default settings the other nullable fields must still appear, even if null.
 */
@Serializable
data class BannerDataResponse(
    @SerialName("bgFile")
    val bgFile : BannerFileDTO?,

    @SerialName("locations")
    val bannerLocations : List<BannerLocationDTO>?,

    @SerialName("nonKeywordContents")
    val nonKeywordContents: List<NonKeywordContentDTO>?,

    @SerialName("keywordLocations")
    val keywords : List<KeywordDTO>?,

    @SerialName("keywordContents")
    val keywordContents : List<BannerDTO>?,

    // Languages the banner is shown in, "|"-separated ("KO|EN")
    @SerialName("plrmLang")
    val plrmLang : String? = null,

    @SerialName("showBanner")
    val showBanner : Boolean? = null,
) {
    companion object
}
