/*
 * Defines a fixed set of app languages, each as a singleton with a locale tag, a short code and a
 * name written in its own script, and maps a locale tag string back to one of them.
 */
package com.nhn.android.naverdic.feature.commonconfig.i18n

sealed class Language(
    val localeTag: String,
    val code: String,
    val displayName: String
) {
    data object English: Language("en", "en", "English")
    /**
     * The default entry is Korean, with "ko" as both tag and code.
     */
    data object DefaultLanguage: Language("ko", "ko", "한국어")
    /**
     * Only this entry's localeTag differs from its code, so a lookup must pass "zh_CN";
     * plain "zh" finds nothing.
     */
    data object ChineseLanguage: Language("zh_CN", "zh", "简体中文")
    data object Russian: Language("ru", "ru", "русский язык")
    data object Spanish: Language("es", "es", "Español")
    data object Portuguese: Language("pt", "pt", "Português")
    data object JapaneseLanguage: Language("ja", "ja", "日本語")
    data object Vietnamese: Language("vi", "vi", "Tiếng Việt")
    data object LanguageIn: Language("id", "id", "Bahasa Indonesia")
    data object Thai: Language("th", "th", "ภาษาไทย")

    companion object {
        /**
         * Despite its name, this matches localeTag, not code, by exact case-sensitive equality, so
         * "EN" or null returns null.
         */
        fun fromCode(localeTag: String?): Language? = listOf(
            English,
            DefaultLanguage,
            ChineseLanguage,
            Russian,
            Spanish,
            Portuguese,
            JapaneseLanguage,
            Vietnamese,
            LanguageIn,
            Thai,
        ).firstOrNull {
                language -> language.localeTag == localeTag
        }
    }
}
