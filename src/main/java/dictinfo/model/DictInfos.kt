/*
 * Wraps all dictionaries by string key; a missing dictionaries field decodes as an empty map.
 */
package dictinfo.model

import kotlinx.serialization.Serializable

@Serializable
data class DictInfos(
    val dictionaries: Map<String, DictInfo> = emptyMap()
)
