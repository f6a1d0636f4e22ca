package com.nhn.android.naverdic.feature.commonconfig.i18n

sealed class Language(
    val localeTag: String,
    val languageCode: String,
    val displayName: String
) {
    data object English: Language("en", "en", "English")
    data object Korean: Language("ko", "ko", "한국어")
    /**
     * Only this entry's localeTag differs from its languageCode, so a lookup must pass "zh_CN";
     * plain "zh" finds nothing.
     */
    data object Chinese: Language("zh_CN", "zh", "简体中文")
    data object Russian: Language("ru", "ru", "русский язык")
    data object Spanish: Language("es", "es", "Español")
    data object Portuguese: Language("pt", "pt", "Português")
    data object Japanese: Language("ja", "ja", "日本語")
    data object Vietnamese: Language("vi", "vi", "Tiếng Việt")
    data object Indonesian: Language("id", "id", "Bahasa Indonesia")
    data object Thai: Language("th", "th", "ภาษาไทย")

    companion object {
        /**
         * Exact, case-sensitive match on localeTag; null or unlisted tags return null. A new
         * language must also be added to this list.
         */
        fun findByLocaleTag(localeTag: String?): Language? = listOf(
            English,
            Korean,
            Chinese,
            Russian,
            Spanish,
            Portuguese,
            Japanese,
            Vietnamese,
            Indonesian,
            Thai,
        ).firstOrNull {
                language -> language.localeTag == localeTag
        }
    }
}
