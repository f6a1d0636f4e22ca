/*
 * Holds one page of wordbook list results, with totals, page position and item DTOs read from JSON
 * keys prefixed with m_. Every field is nullable.
 */
package app.wordbook.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.wordbook.WordbookListData")
data class WordbookListData(
    @SerialName("m_total") val total: Int?,
    @SerialName("m_page") val page: Int?,
    @SerialName("m_pageSize") val pageSize: Int?,
    @SerialName("m_start") val start: Int?,
    @SerialName("m_end") val end: Int?,
    @SerialName("m_totalPage") val totalPage: Int?,
    @SerialName("m_items") val items: List<WordbookListItemDto>?,
)
