package app.autocomplete

import dictionary2.AutoComplete

/** Turns autocomplete results into the search bar's rows. */
object SearchItemMapper {
    private const val HIGHLIGHT_START = "<font color=\"#HighlightColor\">"
    private const val HIGHLIGHT_END = "</font>"

    /**
     * With [highlight], each occurrence of the typed query in the word and the meaning is wrapped
     * in the colour placeholder the row fills in; the text is HTML-escaped first.
     */
    fun toItems(results: List<AutoComplete>, highlight: Boolean): List<AutoCompleteItem> = results.map {
        AutoCompleteItem(
            entryId = it.entryId,
            word = it.word,
            hanja = it.hanja,
            synonym = it.synonym,
            mean = it.mean,
            dictType = it.dictType,
            highlightWord = if (highlight) highlighted(it.word, it.query) else escape(it.word),
            highlightMean = if (highlight) highlighted(it.mean, it.query) else escape(it.mean),
        )
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun highlighted(text: String, query: String): String {
        if (query.isBlank()) return escape(text)
        val out = StringBuilder()
        var from = 0
        while (true) {
            val at = text.indexOf(query, from, ignoreCase = true)
            if (at < 0) break
            out.append(escape(text.substring(from, at))).append(HIGHLIGHT_START)
                .append(escape(text.substring(at, at + query.length))).append(HIGHLIGHT_END)
            from = at + query.length
        }
        return out.append(escape(text.substring(from))).toString()
    }
}
