package app.localization

import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import kotlinx.coroutines.flow.StateFlow

/** App strings in the language the dictionary is shown in, for Compose and the views. */
interface StringResolver {
    val localeFlow: StateFlow<Language>

    /** The string of [key] from the app string tables, or [fallback] when it has none. */
    fun getString(key: String, fallback: String): String

    /** The string of [key] from the dictionary info texts, or [fallback] when it has none. */
    fun getLocalizedString(key: String, fallback: String): String
}
