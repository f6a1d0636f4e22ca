/*
 * Top-level serializable wrapper whose single nullable field carries the entry and exam map, or
 * null when absent.
 */
package app.listen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.home.GlobalTalroTraResponse")
data class GlobalTalroTraResponse(
    val globalTalroTraMap: GlobalTalroTraMapDto?,
)
