/*
 * Serializable record of nullable strings pronId, pronName and pronMean, bound to a fixed serial
 * name.
 */
package app.listen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.home.GlobalTalroTraEntryDto")
data class GlobalTalroTraEntryDto(
    val pronId: String?,
    val pronName: String?,
    val pronMean: String?
)
