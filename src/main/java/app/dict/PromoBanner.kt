package app.dict

/** The promotion banners the home can show, in the order HomePromotionBanner draws them. */
sealed interface PromoBanner {
    data object GlobalVoice : PromoBanner
    data object Bilingual : PromoBanner
    data object Offline : PromoBanner
}
