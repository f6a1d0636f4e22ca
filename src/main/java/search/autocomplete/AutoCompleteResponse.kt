/*
 * Serializable autocomplete payload with nullable fields, where items nests string lists four
 * levels deep.
 */
package search.autocomplete

import kotlinx.serialization.Serializable

@Serializable
data class AutoCompleteResponse(
      val query: List<String>?,
      val items: List<List<List<List<String>>>>?
)
