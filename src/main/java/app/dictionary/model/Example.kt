/*
 * Example with source, note and target text, plus translations kept in the order addTranslation
 * receives them.
 */
package app.dictionary.model

class Example {
    var example: String? = null
    var source: String? = null
    var note: String? = null
    var target: String? = null
    val translations = ArrayList<EntryTranslation>()

    fun addTranslation(exampleTranslation: EntryTranslation) {
        translations.add(exampleTranslation)
    }
}
