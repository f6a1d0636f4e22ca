/*
 * Keeps the list of recently used dictionary codes, oldest first and capped at 12, and exposes a
 * blank-free copy as a StateFlow. Every mutation runs on the object's monitor and ends with
 * publish, so collectors see each change. The list is loaded from GlobalSetting on first access.
 * Within this object, only syncRecentDictArray writes it back, after dropping codes that are
 * missing from the dictionary catalog.
 */
package com.nhn.android.naverdic.core.common.util

import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import di.GlobalSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.AppLog
import org.json.JSONArray
import org.json.JSONException

object RecentDictInfoHolder {
    private var recentArray: JSONArray = GlobalSetting.getRecentDictList()

    /**
     * This is initialized after recentArray because of declaration order, so the first emitted
     * value reflects the loaded list.
     */
    private val recentDictsState = MutableStateFlow(toFilteredList(recentArray))

    val recentDicts: StateFlow<List<String>> = recentDictsState.asStateFlow()

    @Synchronized
    fun addRecent(dictCode: String) {
        // Removing an existing entry first moves it to the end instead of duplicating it. For
        // example, re-adding a code in a full list of 12 leaves 11 entries and then appends, so
        // nothing else is dropped.
        val h = findIndexIn(dictCode, recentArray)
        if (h > -1) {
            recentArray.remove(h)
        }
        // Drops the oldest entry at index 0 so that the length never exceeds 12.
        if (recentArray.length() >= 12) {
            recentArray.remove(0)
        }
        recentArray.put(dictCode)

        publish()
    }

    @Synchronized
    fun getRecentReversed(): JSONArray {
        // Returns a fresh copy, newest first, so callers cannot alter the held array.
        return JSONArray().apply {
            val length = recentArray.length()
            if (length > 0) {
                for (i in length - 1 downTo 0) {
                    try {
                        put(recentArray[i])
                    } catch (e: JSONException) {
                        AppLog.d(e.stackTraceToString())
                    }
                }
            }
        }
    }

    /**
     * Returns the first matching index, or -1 if none matches. Entries that getString rejects are
     * logged and skipped.
     */
    private fun findIndexIn(s: String, array: JSONArray): Int {
        val length = array.length()
        for (i in 0 until length) {
            try {
                val v = array.getString(i)
                if (s == v) {
                    return i
                }
            } catch (e: JSONException) {
                AppLog.d(e.stackTraceToString())
            }
        }
        return -1
    }

    @Synchronized
    fun removeRecent(serviceCode: String) {
        val h = findIndexIn(serviceCode, recentArray)
        if (h > -1) {
            recentArray.remove(h)
            publish()
        }
    }

    @Synchronized
    fun clearRecent() {
        recentArray =
            JSONArray()
        publish()
    }

    fun syncRecentDictArray() {
        // The catalog is fetched before the lock is taken. The lock is the same monitor that the
        // @Synchronized methods use.
        CoroutineScope(Dispatchers.IO).launch {
            val allDictInfo = AllDictInfoHolder.getDictCatalog()
            synchronized(RecentDictInfoHolder) {
                val existsArray = JSONArray()
                // The outer loop walks the catalog keys, so the result follows the catalog's key
                // order, not recency, and each code appears once.
                for (dictCode in allDictInfo.dictionaries.keys) {
                    val length = recentArray.length()
                    for (i in 0 until length) {
                        try {
                            val recentDictCode = recentArray.getString(i)
                            if (dictCode == recentDictCode) {
                                if (findIndexIn(recentDictCode, existsArray) < 0) {
                                    existsArray.put(recentDictCode)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                GlobalSetting.setRecentDictList(existsArray)
                recentArray = existsArray
                publish()
            }
        }
    }

    private fun toFilteredList(array: JSONArray): List<String> {
        // Blank codes are left out of the published list but stay in recentArray.
        val filtered = mutableListOf<String>()
        for (i in 0 until array.length()) {
            try {
                array.getString(i)
                    .takeIf { it.isNotBlank() }
                    ?.let { filtered.add(it) }
            } catch (e: JSONException) {
                AppLog.d(e.stackTraceToString())
            }
        }
        return filtered.toList()
    }

    private fun publish() {
        recentDictsState.value = toFilteredList(recentArray)
    }

}
