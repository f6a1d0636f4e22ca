/*
 * Serializable map of LangInfo entries by string key, empty when missing from input.
 */
package dictinfo.model

import kotlinx.serialization.Serializable

@Serializable
data class LangInfos(
    val languages: Map<String, LangInfo> = emptyMap(),
)
