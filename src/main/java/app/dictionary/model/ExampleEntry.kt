/*
 * Example sentence with source, note, target and reference, collecting translations in the order
 * addTranslation appends them.
 */
package app.dictionary.model

class ExampleEntry {
    var sentence: String? = null
    var source: String? = null
    var note: String? = null
    var target: String? = null
    var reference: String? = null
    val translations = ArrayList<EntryTranslation>()

    fun addTranslation(exampleTranslation: EntryTranslation) {
        translations.add(exampleTranslation)
    }
}
