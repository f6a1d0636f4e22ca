/*
 * Optional entry plus section and odpOrigin; property names double as JSON keys.
 */
package dict.entry

import kotlinx.serialization.Serializable

@Serializable
data class EntryResponse(
  val entry: Entry? = null,
  val section: String? = null,
  val odpOrigin: Boolean? = null,
)
