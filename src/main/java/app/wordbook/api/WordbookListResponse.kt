/*
 * Serializable response wrapper whose nullable data field holds a WordbookListData.
 */
package app.wordbook.api

import kotlinx.serialization.Serializable

@Serializable
data class WordbookListResponse(
    val data: WordbookListData?
)
