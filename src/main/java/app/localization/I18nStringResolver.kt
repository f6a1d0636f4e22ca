/*
 * Resolves display strings through I18nStringManager, whose current-language flow serves as the
 * locale; getLocalizedString instead reads localeFlow's value at call time and looks the key up in
 * AllDictInfoHolder.
 */
package app.localization

import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import kotlinx.coroutines.flow.StateFlow

class I18nStringResolver(
    private val i18nStringManager: I18nStringManager
) : StringResolver {
    override val localeFlow: StateFlow<Language>
        get() = i18nStringManager.currentLanguageFlow

    override fun getString(key: String, fallback: String): String =
        i18nStringManager.getString(key, fallback)

    override fun getLocalizedString(key: String, fallback: String): String {
        // Any language not listed here is looked up as English.
        val langCode = when (localeFlow.value) {
            Language.English -> "en"
            Language.DefaultLanguage -> "ko"
            Language.JapaneseLanguage -> "ja"
            Language.ChineseLanguage -> "zh"
            else -> "en"
        }
        // When AllDictInfoHolder returns null for the chosen code, the caller's fallback text is
        // returned instead.
        return AllDictInfoHolder.getLocalizedText(key, langCode) ?: fallback
    }
}
