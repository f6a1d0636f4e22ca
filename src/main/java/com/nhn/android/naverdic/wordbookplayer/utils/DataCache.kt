/*
 * Holds the state of one wordbook play session in a single shared object: the book and user
 * identity, the play-list request parameters, the playback settings and a sparse array of fetched
 * items. initPlaySession comes first, setting identity and building the request parameters.
 * fillItems then merges each fetched EntryGroup page into the items array, which is sized from a
 * page's rank, and records which slots it filled. reset clears the position and empties the array
 * but keeps identity and settings, so the next fillItems resizes the array.
 * syncPlaySettingToServer posts the current playState from a background coroutine.
 */
package com.nhn.android.naverdic.wordbookplayer.utils

import com.nhn.android.naverdic.wordbookplayer.params.PlaylistGetParams
import com.nhn.android.naverdic.wordbookplayer.params.PlaySettingPostParams
import app.dictionary.model.EntryGroup
import app.dictionary.model.WordbookItem
import com.nhn.android.naverdic.wordbookplayer.entities.PlaySetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DataCache {
    private var userId: String? = null
    private var bookId: String? = null
    private var bookName: String? = null
    var totalCount = 0
        private set
    var items: Array<WordbookItem?>? = null
        private set
    var currentIndex = -1
    /**
     * Grows by each fillItems batch until reset. A slot is only filled while null, so an index
     * appears at most once per array.
     */
    private var changedIndexes: List<Int> = emptyList()
    var currentWord: String? = null
    var currentKey: String? = null
    var playSetting: PlaylistGetParams? = null
        private set
    private var playState = PlaySetting()
    private var wordItems = arrayListOf<WordbookItem>()

    fun getPlaySettingKey(): String {
        // A string template renders a null bookId as "null", so the key is still built before a
        // session starts.
        return "${bookId}_play_setting"
    }

    fun getBookId(): String? {
        return bookId
    }

    fun getBookName(): String? {
        return bookName
    }

    fun getUserId(): String? {
        return userId
    }

    fun getPlayState(): PlaySetting {
        return playState
    }

    fun setPlayState(playState: PlaySetting) {
        this.playState = playState
    }

    fun getWordItems(): ArrayList<WordbookItem> {
        return wordItems
    }

    fun addWordItem(item: WordbookItem) {
        // contains compares with equals in a linear scan, so equal items are kept once.
        if (!wordItems.contains(item)) {
            wordItems.add(item)
        }
    }

    fun getChangedIndexes(): List<Int> {
        return changedIndexes
    }

    fun reset() {
        currentWord = null
        currentKey = null
        totalCount = 0
        currentIndex = -1
        changedIndexes = emptyList()
        // An existing array becomes empty rather than null. fillItems treats an empty array as a
        // signal to reallocate from the next page's rank.
        items?.let {
            items = arrayOfNulls(0)
        }
    }

    fun initPlaySession(
        bookId: String?,
        bookName: String?,
        playSettingId: String?,
        userId: String?,
        playType: String?,
        isSaveState: Boolean,
        isContLoop: String?
    ) {
        DataCache.bookId = bookId
        DataCache.bookName = bookName
        DataCache.userId = userId
        // Parameters are built only when both id and name are present. Otherwise playSetting keeps
        // its previous value.
        if (bookId != null && bookName != null) {
            playSetting = PlaylistGetParams(bookId, bookName)
                .also { it.setQt(userId) }
            playSetting?.setSt(playType)
            playSetting?.setSeed(isContLoop)
            playSetting?.setBmWordId(playSettingId)
            playSetting?.setMonthlyGroup(isSaveState)
        }

        // Every new session starts with an empty word list.
        wordItems = arrayListOf()
    }


    fun fillItems(data: EntryGroup, isPrev: Boolean) {
        when (items) {
            null -> {
                totalCount = data.rank
                items = arrayOfNulls(totalCount)
            }

            else -> {
                // 텅빈 리스트(0)이면, 시작 시 초기화 된것.
                if (items!!.isEmpty()) {
                    totalCount = data.rank
                    items = arrayOfNulls(totalCount)
                }
            }
        }

        val items = items!!
        val fetchItems = data.items
        val changedIndexes = ArrayList<Int>()
        // This local shadows the object's currentIndex, so fillItems never moves the public play
        // position.
        var currentIndex = -1;

        when (isPrev) {
            true -> {
                // 1. items array 에서 null 처리된 index 를 찾는다.
                for (i in items.size - 1 downTo 0) {
                    if (items[i] == null) {
                        currentIndex = i
                        break
                    }
                }
                if (currentIndex < 0) {
                    // When no slot is null, nothing changes, changedIndexes included.
                    return
                }

                // 2. 끝 처리
                var start = currentIndex - (fetchItems.size - 1)
                // With currentIndex 2 and 5 fetched, start is -2 and becomes 0, so slots 0..2 take
                // fetchItems[0..2] and the rest are dropped. An empty page gives start above
                // currentIndex, so nothing is filled.
                if (start < 0) {
                    start = 0
                }

                // 3. 채우기
                if (start <= currentIndex) {
                    for (i in currentIndex downTo start) {
                        if (items[i] == null) {
                            items[i] = fetchItems[i - start]
                            changedIndexes.add(i)
                        } else {
                            // Stopping at the first filled slot keeps items that are already
                            // present from being overwritten.
                            break
                        }
                    }
                }
            }

            // Forward fill starts at the first null slot. Example: size 10, slots 0..3 filled, 4
            // fetched: end 7, and slots 4..7 get fetchItems[0..3].
            false -> {
                // 1. items array 에서 null 처리된 index 를 찾는다.
                for (i in items.indices) {
                    if (items[i] == null) {
                        currentIndex = i
                        break
                    }
                }
                if (currentIndex < 0) {
                    return
                }

                // 2. 끝 처리
                var end = currentIndex + (fetchItems.size - 1)
                // A page longer than the remaining slots loses its tail. An empty page makes end
                // currentIndex - 1, so nothing is filled.
                if (end >= items.size) {
                    end = items.size - 1
                }

                // 3. 채우기
                if (currentIndex <= end) {
                    for (i in currentIndex..end) {
                        if (items[i] == null) {
                            items[i] = fetchItems[i - currentIndex]
                            changedIndexes.add(i)
                        } else {
                            break
                        }
                    }
                }
            }
        }
        // The new indexes are appended to the earlier ones as a new list.
        this.changedIndexes = this.changedIndexes + changedIndexes
    }

    fun syncPlaySettingToServer() {
        // The post is a blocking request, so it runs off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // The fields are read when the coroutine runs, not when the call is made.
            if (bookId != null && bookName != null) {
                val param =
                    PlaySettingPostParams(bookId!!, bookName!!, "${playState.playOrder}").also {
                        it.setPlayContentType("${playState.playContentType}")
                        it.setRepeatCount("${playState.repeatCount}")
                        it.setInterval("${playState.interval}")
                        it.setQt(userId)
                    }
                // Each call starts a new scope tied to no lifecycle, and the result of
                // savePlaySetting is not examined.
                DataUtil.savePlaySetting(param)
            }
        }
    }
}
