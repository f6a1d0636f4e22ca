/*
 * Serializable map from string keys to string lists, decoding as empty when the field is absent.
 */
package dictinfo.model

import kotlinx.serialization.Serializable

@Serializable
data class OrgLangConfig(
    val langConfig: Map<String, List<String>> = emptyMap()
)
