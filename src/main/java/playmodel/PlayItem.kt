package playmodel

/**
 * One unit of playback: the text to speak, its language (subText), whether it is a word, meaning
 * or example line of an entry or of an example item, the pronunciation links (extra texts) given
 * by the data and the audio paths resolved from them.
 */
class PlayItem {
    enum class ItemType { WORD, MEAN, EXAMPLE }
    enum class Kind { ENTRY, EXAMPLE }

    var word: String? = null
    var subText: String? = null
    var type: ItemType? = null
    var kind: Kind = Kind.ENTRY
    val extraTexts = ArrayList<String>()
    val audioPaths = ArrayList<String>()

    fun addExtraText(text: String) {
        extraTexts.add(text)
    }

    fun addAudioPath(path: String) {
        audioPaths.add(path)
    }
}
