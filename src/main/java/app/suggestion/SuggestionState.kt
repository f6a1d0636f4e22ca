package app.suggestion

import app.autocomplete.AutoCompleteItem

/** The search bar's autocomplete: whether it is on for the dictionary and the current suggestions. */
data class SuggestionState(
    val items: List<AutoCompleteItem> = emptyList(),
    val enabled: Boolean = false,
)
