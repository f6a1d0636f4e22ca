/*
 * Serializable wordbook list entry read from the JSON keys id, wordbookType and default, all
 * nullable.
 */
package app.wordbook.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WordbookListItemDto(
    @SerialName("id") val id: String?,
    @SerialName("wordbookType") val wordbookType: Int?,
    @SerialName("default") val default: Boolean?
)
