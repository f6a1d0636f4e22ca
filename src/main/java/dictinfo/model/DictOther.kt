/*
 * Serializable record of four nullable strings, where isNew uses the serial key isnew.
 */
package dictinfo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DictOther(
    @SerialName("isnew") val isNew: String?,
    val sub: String?,
    val beta: String?,
    val update: String?,
)
