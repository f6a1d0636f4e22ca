package banner.model

/**
 * Nothing here links locations to nonKeywordContents by their shared locationCode.
 */
data class DstBanner(
    val bgCssUrl: String,
    val locations: List<BannerLocation>,
    val nonKeywordContents: List<NonKeywordContent>,
    /** Languages the banner is shown in, "|"-separated ("KO|EN"). */
    val plrmLang: String,
    val showBanner: Boolean,
)
