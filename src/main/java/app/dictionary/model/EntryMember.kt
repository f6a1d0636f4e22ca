/*
 * One spelled form of an entry with phonetic, ipa and romanization text, a label, and
 * pronunciation items in append order.
 */
package app.dictionary.model

class EntryMember {
    @JvmField
    var spelling: String? = null
    var phonetic: String? = null
    var ipa: String? = null
    var romanization: String? = null

    @JvmField
    var label: String? = null
    val pronunciations = ArrayList<PronunciationItem>()

    fun addPronunciation(pron: PronunciationItem) {
        pronunciations.add(pron)
    }
}
