/*
 * Serializable map from string keys to string lists, defaulting to empty when the field is absent.
 */
package dictinfo.model

import kotlinx.serialization.Serializable

@Serializable
data class RecommendAllGallaNo(
    val langRecommendations: Map<String, List<String>> = emptyMap()
)
