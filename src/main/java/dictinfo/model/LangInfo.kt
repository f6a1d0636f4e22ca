/*
 * Serializable language entry holding a nullable string-to-string map of names.
 */
package dictinfo.model

import kotlinx.serialization.Serializable

@Serializable
data class LangInfo(
    val name: Map<String, String>?,
)
