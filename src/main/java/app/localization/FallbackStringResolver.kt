package app.localization

import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import kotlinx.coroutines.flow.MutableStateFlow

// Stays on the default language and always answers with the given fallback text.
class FallbackStringResolver : StringResolver {
    /**
     * Typed to the default language only, so even a value set through this mutable flow cannot
     * change the locale.
     */
    override val localeFlow: MutableStateFlow<Language.DefaultLanguage> = MutableStateFlow(Language.DefaultLanguage)

    override fun getString(key: String, fallback: String): String = fallback
    override fun getLocalizedString(key: String, fallback: String): String = fallback
}
