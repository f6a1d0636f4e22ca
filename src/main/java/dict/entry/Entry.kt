/*
 * Deserializable entry; each field defaults to null, so absent JSON keys still decode.
 */
package dict.entry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Entry(
  @SerialName("entry_id")
  val entryId: String? = null,
  val group: Group? = null,
  val members: List<Member>? = null,
)
