/*
 * Thin wrapper over a LinkedHashMap in access order, because the third constructor argument is
 * true. Iteration therefore runs from the least to the most recently used entry. Reading or
 * re-putting a key moves it to the end.
 */
package app.collection

import java.util.LinkedHashMap

internal class LruHashMap<K : Any, V : Any> {
    private val map: LinkedHashMap<K, V>;

    constructor() : super() {
        this.map = LinkedHashMap<K, V>(16, 0.75F, true);
    }

    constructor(initialCapacity: Int, loadFactor: Float) : super() {
        this.map = LinkedHashMap<K, V>(initialCapacity, loadFactor, true);
    }

    /**
     * Entries are copied in the original's iteration order, so their relative recency is kept.
     */
    constructor(original: LruHashMap<out K, V>) : super() {
        this.map = LinkedHashMap<K, V>(16, 0.75F, true);

        for (entry in original.entries()) {
            this.map.put(entry.key, entry.value);
        }
    }

    fun isEmpty() = this.map.isEmpty();

    operator fun get(key: K): V? = this.map[key];

    fun put(key: K, value: V): V? = this.map.put(key, value);

    fun remove(key: K): V? = this.map.remove(key);

    fun entries() = this.map.entries;
}
