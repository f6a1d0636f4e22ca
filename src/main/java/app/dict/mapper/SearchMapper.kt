/*
 * Turns an autocomplete response into AutoComplete rows. Each field is read as the first value of
 * the list at a fixed index within each item.
 */
package app.dict.mapper

import dictionary2.AutoComplete
import search.autocomplete.AutoCompleteResponse

// Positions of the single-value lists inside each autocomplete item
const val INDEX_0 = 0
const val INDEX_1 = 1
const val INDEX_2 = 2
const val INDEX_3 = 3
const val INDEX_4 = 4
const val INDEX_5 = 5
fun AutoCompleteResponse.toSearchEntries(query: String): List<AutoComplete> {
    return this.items?.firstOrNull()?.mapNotNull {
        val entryId = it.getOrNull(INDEX_4)
        val entryIdValue = entryId?.firstOrNull()
        // Only the first item group is read. Rows with no value at index 4 are dropped, and other
        // missing fields become empty strings, so [["cat"],[],[],[],["9"]] gives id "9" and name
        // "cat".
        if (entryId != null && entryIdValue != null) {
            val entryName = it.getOrNull(INDEX_0)?.firstOrNull() ?: ""
            val pronId = it.getOrNull(INDEX_3)?.firstOrNull() ?: ""
            val entryDir = it.getOrNull(INDEX_1)?.firstOrNull() ?: ""
            val sortMark = it.getOrNull(INDEX_2)?.firstOrNull() ?: ""
            val type = it.getOrNull(INDEX_5)?.firstOrNull() ?: ""
            AutoComplete(entryIdValue, query, entryName, entryDir, sortMark, pronId, type)
        } else {
            null
        }
    } ?: emptyList()
}
