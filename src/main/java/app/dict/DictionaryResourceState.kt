package app.dict

/** The promotion banners the home can show, in the order HomePromotionBanner draws them. */
sealed interface DictionaryResourceState {
    data object GlobalVoice : DictionaryResourceState
    data object Bilingual : DictionaryResourceState
    data object Offline : DictionaryResourceState
}
