/*
 * Holds one autocomplete suggestion as seven string fields, compared and copied by value.
 */
package dictionary2

data class AutoComplete(
    val entryId: String,
    val query: String,
    val word: String,
    val hanja: String,
    val synonym: String,
    val mean: String,
    val dictType: String,
){
    /**
     * Lists every field in declaration order.
     */
    override fun toString(): String {
        return "AutoComplete(entryId=$entryId, query=$query, word=$word, hanja=$hanja, synonym=$synonym, mean=$mean, dictType=$dictType)"
    }
}
