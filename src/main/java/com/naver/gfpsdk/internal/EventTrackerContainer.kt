/*
 * Keeps a mutable list of trackers for each EventTrackerKey and implements MutableMap by passing
 * every map operation to a private insertion-ordered map. addTracker and addTrackers create and
 * store a key's list on first use, while trackersOrEmpty hands back an unstored empty list for
 * missing keys. appendPostfix replaces each stored list with one of unfired copies carrying the
 * postfix, so lists obtained earlier no longer belong to the container.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.internal.EventTracker.EventTrackerKey

/**
 * Mutable map of event tracker keys to the trackers registered for them.
 */
class EventTrackerContainer :
    MutableMap<EventTrackerKey, MutableList<EventTracker>> {

    /**
     * mutableMapOf gives a LinkedHashMap, so appendPostfix and the key, value and entry views
     * iterate in insertion order.
     */
    private val trackerMap: MutableMap<EventTrackerKey, MutableList<EventTracker>> = mutableMapOf()

    /**
     * Replaces every progress and non-progress tracker with a copy carrying [postfix].
     */
    fun appendPostfix(postfix: String): EventTrackerContainer {
        // Only values of existing keys are set in the loop, so the key set stays unchanged while
        // it is iterated.
        for ((key, trackerList) in this) {
            this[key] = trackerList.map { tracker ->
                when (tracker) {
                    is ProgressEventTracker -> tracker.copy(
                        fired = false,
                        postfixPath = postfix
                    )
                    is NonProgressEventTracker -> tracker.copy(
                        fired = false,
                        postfixPath = postfix
                    )
                    else -> tracker
                }
            }.toMutableList()
        }

        return this
    }

    /**
     * Adding to the list returned for a missing key does not register it.
     */
    fun trackersOrEmpty(key: EventTrackerKey): MutableList<EventTracker> {
        return get(key) ?: mutableListOf()
    }

    // Adds a tracker, creating the list for the key when missing.
    fun addTracker(
        key: EventTrackerKey,
        eventTracker: EventTracker
    ) : MutableList<EventTracker> {
        // Duplicates are kept. The returned list is the stored one, so later adds to it show up in
        // the container.
        val trackers: MutableList<EventTracker> = get(key) ?: mutableListOf<EventTracker>().also {
            set(key, it)
        }
        trackers.add(eventTracker)
        return trackers
    }

    /**
     * An empty eventTrackers list still stores an empty list for the key.
     */
    fun addTrackers(
        key: EventTrackerKey,
        eventTrackers: List<EventTracker>
    ) : MutableList<EventTracker> {
        val trackers: MutableList<EventTracker> = get(key) ?: mutableListOf<EventTracker>().also {
            set(key, it)
        }
        trackers.addAll(eventTrackers)
        return trackers
    }

    // MutableMap implementation backed by trackerMap.
    override val size: Int get() = trackerMap.size

    override fun isEmpty(): Boolean {
        return trackerMap.isEmpty()
    }

    override fun containsKey(key: EventTrackerKey): Boolean {
        return trackerMap.containsKey(key)
    }

    override fun containsValue(value: MutableList<EventTracker>): Boolean {
        return trackerMap.containsValue(value)
    }

    override fun get(key: EventTrackerKey): MutableList<EventTracker>? {
        return trackerMap[key]
    }

    override val keys: MutableSet<EventTrackerKey> get() = trackerMap.keys
    override val values: MutableCollection<MutableList<EventTracker>> get() = trackerMap.values
    override val entries: MutableSet<MutableMap.MutableEntry<EventTrackerKey, MutableList<EventTracker>>>
        get() = trackerMap.entries

    /**
     * Replaces the lists for keys present in from instead of merging them as addTrackers does.
     */
    override fun putAll(from: Map<out EventTrackerKey, MutableList<EventTracker>>) {
        trackerMap.putAll(from)
    }

    override fun clear() {
        trackerMap.clear()
    }

    override fun remove(key: EventTrackerKey): MutableList<EventTracker>? {
        return trackerMap.remove(key)
    }

    override fun put(key: EventTrackerKey, value: MutableList<EventTracker>): MutableList<EventTracker>? {
        return trackerMap.put(key, value)
    }
}
