/*
 * Immutable value holding one autocomplete result's entry id, word, meaning, dictionary type and
 * highlighted text.
 */
package app.autocomplete

data class AutoCompleteItem(
    val entryId: String,
    val word: String,
    val hanja: String,
    val synonym: String,
    val mean: String,
    val dictType: String,
    val highlightWord: String,
    val highlightMean: String
)
