/*
 * Describes the background file that BannerDataResponse.bgFile points to: a name, a type and a
 * Long time stamp, each nullable.
 */
package api.response.dst

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BannerFileDTO(
    @SerialName("name")
    val name: String?,

    @SerialName("type")
    val type: String?,

    @SerialName("timeStamp")
    val timeStamp: Long?
){
    companion object
}
