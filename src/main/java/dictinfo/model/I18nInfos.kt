/*
 * Serializable nested map of translation strings; a missing key decodes to an empty map.
 */
package dictinfo.model

import kotlinx.serialization.Serializable

@Serializable
data class I18nInfos(
    val translations: Map<String, Map<String, String>> = emptyMap(),
)
