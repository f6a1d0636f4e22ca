/*
 * Carries one decoded banner entry: its id, a rate weight and a dom string, each of which may be
 * null.
 */
package api.response.dst

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BannerDTO(
    @SerialName("id")
    val id: Int?,
    @SerialName("rateWeight")
    val rateWeight: Int?,
    @SerialName("dom")
    val dom: String?
) {
    companion object
}
