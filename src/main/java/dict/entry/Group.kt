/*
 * Group holding prons, decoded from JSON where the id key is group_id.
 */
package dict.entry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Group(
  @SerialName("group_id")
  val groupId: String? = null,
  val prons: List<Pron>? = null,
)
