/*
 * Turns a wordbook item into an ordered list of PlayItem objects for playback, and decides which
 * items play and which index comes next. buildPlayItems uses the entry if present, else the
 * example, which toPlayExample first arranges into a word side and a meaning side. getNextIndex
 * and getPreviousIndex move through the cached items; in mode 2 both use DataCache.currentIndex as
 * a shared cursor into DataCache's changed-index list. isPlayable filters items by type, kind and
 * the play state's content code, and translate maps a voice key through
 * DictionaryUrlConfig.LANGUAGE_VOICE_MAP with a fixed fallback.
 */
package com.nhn.android.naverdic.wordbookplayer.utils

import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.DictionaryUrlConfig
import app.dictionary.model.Entry
import app.dictionary.model.Example
import app.dictionary.model.WordbookItem
import playmodel.ExampleData
import playmodel.PlayItem

object PlayUtil {
    /**
     * The entry wins when both entry and example are set; with neither, the returned list is
     * empty.
     */
    fun buildPlayItems(dataItem: WordbookItem) : ArrayList<PlayItem> {
        val playList = ArrayList<PlayItem>()
        val entry = dataItem.entry
        val itemExample = dataItem.example

        when {
            entry != null -> addEntryItems(playList, entry)
            itemExample != null -> addExampleItems(playList, itemExample)
        }

        return playList
    }

    /**
     * Everything is nested under the first member having a valid spelling, so if members is empty
     * or that spelling is invalid no item is added at all, not even meanings or examples. Items go
     * in this order: member word, pronunciation parts, word-class parts, then for each meaning its
     * sense, usage, domain and examples.
     */
    private fun addEntryItems(list: ArrayList<PlayItem>, entry: Entry) {
        val members = entry.members
        if (members.isNotEmpty()) {
            val member = members[0]
            val memberWord = member.spelling

            if (BaseUtil.isValidString(memberWord)) {
                val playItem = PlayItem().apply {
                    word = memberWord
                    type = PlayItem.ItemType.WORD
                    subText = member.label
                }

                val pronunciations = member.pronunciations
                if (pronunciations.isNotEmpty()) {
                    // Only the first pronunciation is read; its male then female file values
                    // become extra texts in that order.
                    val pronuncia = pronunciations[0]
                    val ipa = pronuncia.malePronFile
                    if (BaseUtil.isValidString(ipa)) {
                        playItem.addExtraText(ipa!!)
                    }
                    val romanization = pronuncia.femalePronFile
                    if (BaseUtil.isValidString(romanization)) {
                        playItem.addExtraText(romanization!!)
                    }
                }

                list.add(playItem)

                // several values are joined with "~~~"
                val pronunciation = entry.pronunciation
                if (BaseUtil.isValidString(pronunciation)) {
                    // Trailing empty parts are dropped, so "a~~~b~~~" gives two items, "a" and
                    // "b", each tagged with the entry headword.
                    val pronArr = pronunciation!!.split("~~~".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    pronArr.forEach { pronuciationItem ->
                        list.add(
                            PlayItem().apply {
                                word = pronuciationItem
                                subText = entry.headword
                                type = PlayItem.ItemType.WORD
                            }
                        )
                    }
                }

                val wordClass = entry.wordClass
                if (BaseUtil.isValidString(wordClass)) {
                    // Split the same way as the pronunciation, giving one WORD item per part.
                    val wordArr = wordClass!!.split("~~~".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    wordArr.forEach { wordClassItem ->
                        list.add(
                            PlayItem().apply {
                                word = wordClassItem
                                subText = entry.headword
                                type = PlayItem.ItemType.WORD
                            }
                        )
                    }
                }

                val meanings = entry.meanings
                meanings.forEach { meaning ->
                    val sense = meaning.sense
                    val usage = meaning.usage
                    val domain = meaning.domain
                    val synonym = meaning.synonym

                    // Each valid meaning field gives its own MEAN item, so one meaning can yield
                    // up to three, with synonym, the literal "ko" and register as their sub texts.
                    if (BaseUtil.isValidString(sense)) {
                        list.add(
                            PlayItem().apply {
                                word = sense
                                type = PlayItem.ItemType.MEAN
                                subText = synonym
                            }
                        )
                    }
                    if (BaseUtil.isValidString(usage)) {
                        list.add(
                            PlayItem().apply {
                                word = usage
                                type = PlayItem.ItemType.MEAN
                                subText = "ko"
                            }
                        )
                    }
                    if (BaseUtil.isValidString(domain)) {
                        list.add(
                            PlayItem().apply {
                                word = domain
                                type = PlayItem.ItemType.MEAN
                                subText = meaning.register
                            }
                        )
                    }

                    // Examples without a valid sentence are skipped; target, when valid, is the
                    // item's only extra text.
                    meaning.examples.forEach { example ->
                        val exampleWord = example.sentence
                        if (BaseUtil.isValidString(exampleWord)) {
                            val itemEx = PlayItem().apply {
                                word = exampleWord
                                type = PlayItem.ItemType.EXAMPLE
                                subText = example.reference
                            }

                            val type = example.target
                            if (BaseUtil.isValidString(type)) {
                                itemEx.addExtraText(type!!)
                            }
                            list.add(itemEx)
                        }
                    }
                }
            }
        }
    }

    /**
     * A voice missing from the map, or an invalid voice string, falls back to the literal default
     * returned below.
     */
    fun translate(voice: String?): String {
        var result: String? = null
        if (BaseUtil.isValidString(voice)) {
            result = DictionaryUrlConfig.LANGUAGE_VOICE_MAP[voice]
        }
        return result ?: "mijin"
    }

    /**
     * Both items are marked Kind.EXAMPLE, which isPlayable checks for MEAN items, letting such a
     * meaning play under codes 0, 12 and 13.
     */
    private fun addExampleItems(list: ArrayList<PlayItem>, example: Example) {
        val data = toPlayExample(example)

        // The word and meaning sides are added independently, so one can appear without the other.
        if (BaseUtil.isValidString(data.word)) {
            list.add(
                PlayItem().apply {
                    kind = PlayItem.Kind.EXAMPLE
                    word = data.word
                    type = PlayItem.ItemType.WORD
                    subText = data.wordSubText

                    val extra = data.wordExtra

                    if (BaseUtil.isValidString(extra)) {
                        addExtraText(extra!!)
                    }
                }
            )
        }

        if (BaseUtil.isValidString(data.meaning)) {
            list.add(
                PlayItem().apply {
                    kind = PlayItem.Kind.EXAMPLE
                    word = data.meaning
                    type = PlayItem.ItemType.MEAN
                    subText = data.meaningSubText

                    val extra = data.meaningExtra
                    if (BaseUtil.isValidString(extra)) {
                        addExtraText(extra!!)
                    }
                }
            )
        }
    }

    /**
     * Mode 2 example: changed indexes [2, 5, 9], currentIndex -1, index 5 gives position 1,
     * incremented to 2, so 9 is returned and currentIndex becomes 2; the next call wraps position
     * 3 to 0 and returns 2. Any mode other than 1 and 2 steps forward and wraps, so index 4 of 5
     * items gives 0.
     */
    fun getNextIndex(index: Int, mode: Int) : Int {
        val items = DataCache.items
        val changedIndexes = DataCache.getChangedIndexes()
        val size = items?.size ?: 0
        var nextIndex = index
        when (mode) {
            // mode 1 keeps the current index
            1 -> {}
            // mode 2 walks through the changed index list
            2 -> {
                var i = DataCache.currentIndex
                // -1 means no position is stored yet; if index is not in the list either, indexOf
                // gives -1 and the increment starts at position 0.
                if (i == -1) i = changedIndexes.indexOf(index)

                ++i
                if (i >= changedIndexes.size) {
                    i = 0
                }
                DataCache.currentIndex = i
                if (i in changedIndexes.indices) {
                    nextIndex = changedIndexes[i]
                } else {
                    // Reached only when the changed list is empty; index is then returned
                    // unchanged.
                    DataCache.currentIndex = index
                }
            }
            else -> {
                nextIndex = index + 1
                if (nextIndex >= size) {
                    nextIndex = 0
                }
            }
        }
        return nextIndex
    }

    /**
     * Mirrors getNextIndex with the same currentIndex cursor: with [2, 5, 9] and index 2 at
     * position 0, the decrement wraps to position 2 and returns 9.
     */
    fun getPreviousIndex(index: Int, mode: Int): Int {
        val items = DataCache.items
        val changedIndexes = DataCache.getChangedIndexes()

        var retIndex = index
        when (mode) {
            // mode 1 keeps the current index
            1 -> {}
            // mode 2 walks through the changed index list
            2 -> {
                var i: Int = if (DataCache.currentIndex == -1) {
                    changedIndexes.indexOf(index)
                } else {
                    DataCache.currentIndex
                }

                --i
                if (i < 0) {
                    i = changedIndexes.size - 1
                }
                DataCache.currentIndex = i
                if (i in changedIndexes.indices) {
                    retIndex = changedIndexes[i]
                } else {
                    DataCache.currentIndex = index
                }
            }
            else -> {
                retIndex = index - 1
                if (retIndex < 0) {
                    // Stepping back from 0 wraps to the last item; with no cached items it returns
                    // 0.
                    retIndex = items?.lastIndex ?: 0
                }
            }
        }
        return retIndex
    }


    /**
     * An item whose word is not valid never plays. Example: under code 12 WORD items and
     * Kind.ENTRY MEAN items play but EXAMPLE-type items do not, while under code 13 the Kind.ENTRY
     * MEAN is skipped.
     */
    fun isPlayable(playItem: PlayItem) : Boolean {
        if (!BaseUtil.isValidString(playItem.word)) {
            return false
        }
        val code = DataCache.getPlayState().playContentType

        // each item type is only played for certain play-state codes
        return when(playItem.type) {
            PlayItem.ItemType.WORD -> code == 0 || code == 1 || code == 12 || code == 13
            PlayItem.ItemType.MEAN -> when (playItem.kind) {
                PlayItem.Kind.ENTRY -> code == 0 || code == 12
                PlayItem.Kind.EXAMPLE -> code == 0 || code == 12 || code == 13
                else -> false
            }
            PlayItem.ItemType.EXAMPLE -> code == 0 || code == 13
            else -> false
        }
    }

    /**
     * If the note is non-null and contained in the current book id, the example text is the word
     * side and the first translation the meaning side; otherwise the sides swap and source moves
     * to meaningExtra. Only the first translation is read; without translations the translation
     * side holds empty text and voice.
     */
    fun toPlayExample (itemExample: Example): ExampleData {
        val result = ExampleData()
        var meaningName = ""
        var meaningVoice = ""

        val example = itemExample.example
        val note = itemExample.note
        val source = itemExample.source
        val translates= itemExample.translations
        if (translates.isNotEmpty()) {
            val item = translates[0]
            meaningName = item.text ?: ""
            meaningVoice = item.language ?: ""
        }
        val resourceId = DataCache.getBookId()
        if (note != null && resourceId!!.contains(note)) {
            result.word = example
            result.wordSubText = note
            result.wordExtra = source

            result.meaning = meaningName
            result.meaningSubText = meaningVoice
            result.target = itemExample.target
        }
        else {
            result.word = meaningName
            result.wordSubText = meaningVoice
            result.meaning = example
            result.meaningSubText = note
            result.meaningExtra = source
            result.target = itemExample.target
        }
        return result
    }
}
