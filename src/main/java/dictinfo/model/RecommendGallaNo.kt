/*
 * Serializable record whose three fields bind to snake_case keys; each field is nullable and has
 * no default.
 */
package dictinfo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecommendGallaNo(
    @SerialName("org_lang") val orgLang: String?,
    @SerialName("learn_lang") val learnLang: String?,
    @SerialName("recommend_dicts") val recommendDicts: List<String>?
)
