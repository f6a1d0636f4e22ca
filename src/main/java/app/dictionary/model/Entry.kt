/*
 * Mutable dictionary entry holding headword, word class and pronunciation, plus lists of members
 * and meanings kept in the order they are added.
 */
package app.dictionary.model

class Entry {
    var headword: String? = null
    var wordClass: String? = null
    var pronunciation: String? = null

    @JvmField
    val members = ArrayList<EntryMember>()

    @JvmField
    val meanings = ArrayList<Meaning>()

    fun addMeaning(entryMean: Meaning) {
        meanings.add(entryMean)
    }

    fun addMember(entryMember: EntryMember) {
        members.add(entryMember)
    }
}
