package service.settings

import kotlinx.serialization.Serializable

/**
 * The service setting of one dictionary as the dictionary page stores it (setServiceSetting on the
 * page's common web API) and as the app keeps it per dictionary. Missing values stay null, so the
 * fetch functions tell "not set" from a set value.
 */
@Serializable
data class ServiceSettingData(
    val fontSize: Int? = null,
    val locale: String? = null,
    val mainCP: String? = null,
    val pronPlayerSpeed: Float? = null,
    val pronPlayerInterval: Int? = null,
    val hiddenWordbookBtn: Boolean? = null,
    val hiddenLinkToOtherDictBtn: Boolean? = null,
) {
    fun fetchFontSize(): Int? = fontSize

    fun fetchLocale(): String? = locale?.takeIf { it.isNotBlank() }

    fun fetchPronPlayerSpeed(): Float? = pronPlayerSpeed

    fun fetchPronPlayerInterval(): Int? = pronPlayerInterval

    fun fetchHiddenWordbookBtn(): Boolean = hiddenWordbookBtn ?: false

    fun fetchHiddenLinkToOtherDictBtn(): Boolean = hiddenLinkToOtherDictBtn ?: false
}
