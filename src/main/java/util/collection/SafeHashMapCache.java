/*
 * Adds a HashMap from key to node over the inherited linked list, so lookups no longer scan the
 * list while insertion order still comes from it.
 */
package util.collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class SafeHashMapCache<K, V> extends InsertionOrderedMap<K, V> {

    public final HashMap<K, Node<K, V>> cache = new HashMap<>();

    @Nullable
    @Override
    public Node<K, V> findNode(K key) {
        // Because the parent's remove calls findNode, removal also uses this hash lookup.
        return cache.get(key);
    }

    public boolean contains(K key) {
        return cache.containsKey(key);
    }

    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> currentValue = findNode(key);
        if (currentValue != null) {
            return currentValue.value;
        }
        // currentValue is null, so we can put it into the map
        Node<K, V> entry = appendNode(key, v);
        cache.put(key, entry);
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        V val = super.remove(key);
        // The cache entry is dropped only after super.remove, which still needs it to find the
        // node.
        cache.remove(key);
        return val;
    }

    /**
     * Returns the entry inserted just before {@code key}, or null.
     */
    @Nullable
    public Map.Entry<K, V> getEntry(K key) {
        if (contains(key)) {
            // The predecessor in insertion order; null for the eldest entry as well as for an
            // absent key.
            return cache.get(key).mPrevious;
        }
        return null;
    }
}
