/*
 * Keeps entries in a doubly linked list of Node objects from head (eldest) to tail (newest), with
 * size tracked alongside. Every iterator handed out is registered in a weak-keyed listener map,
 * and remove notifies each live one before unlinking the node, so iterators can step past it while
 * its links are intact. Ascending and descending iterators stop at the end node captured on
 * creation, whereas ForwardIterator follows mNext on each call and so also sees later appends.
 * Lookup is a linear scan that subclasses may replace.
 */
package util.collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Map-like structure that preserves insertion order.
 * {@link #putIfAbsent} inserts a value only if its key is not in the map.
 *
 * Entries may be removed or added while iterators are alive; live iterators are
 * notified of removals and stay valid.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class InsertionOrderedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Both null when the map is empty; otherwise head has no mPrevious and tail no mNext.
     */
    public Node<K, V> head;
    public Node<K, V> tail;

    /**
     * Live iterators, notified when a node is removed.
     */
    public final WeakHashMap<RemoveListener<K, V>, Boolean> listeners =
            new WeakHashMap<>();
    /**
     * Raised by appendNode and lowered by remove only when a node was found.
     */
    public int size = 0;

    @Nullable
    public Map.Entry<K, V> eldest() {
        return head;
    }

    @Nullable
    public Map.Entry<K, V> newest() {
        return tail;
    }

    @Nullable
    public Node<K, V> findNode(K key) {
        Node<K, V> node = head;
        // Walks from head comparing with equals, so lookup costs one step per entry; a null key
        // matches nothing because each stored key is non-null.
        while (node != null && !node.mKey.equals(key)) {
            node = node.mNext;
        }
        return node;
    }

    /**
     * Appends without checking for an existing key, so callers must call findNode first or the map
     * will hold duplicate keys.
     */
    public Node<K, V> appendNode(@NonNull K key, @NonNull V v) {
        Node<K, V> newNode = new Node<>(key, v);
        size++;
        // An empty list makes the new node both head and tail.
        if (tail == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }

        tail.mNext = newNode;
        newNode.mPrevious = tail;
        tail = newNode;
        return newNode;
    }

    /**
     * Adds the {@code key}: {@code v} pair if the key is absent.
     *
     * @return null if the pair was added, or the current value otherwise
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> entry = findNode(key);
        if (entry != null) {
            return entry.value;
        }
        appendNode(key, v);
        return null;
    }

    public V remove(@NonNull K key) {
        Node<K, V> toRemove = findNode(key);
        if (toRemove == null) {
            return null;
        }
        size--;
        // Notification happens before unlinking so that iterators can still read the node's mNext
        // and mPrevious to move past it.
        if (!listeners.isEmpty()) {
            for (RemoveListener<K, V> iter : listeners.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }

        // A node with no predecessor is head, so head moves to its successor; the next block
        // mirrors this for tail.
        if (toRemove.mPrevious != null) {
            toRemove.mPrevious.mNext = toRemove.mNext;
        } else {
            head = toRemove.mNext;
        }

        if (toRemove.mNext != null) {
            toRemove.mNext.mPrevious = toRemove.mPrevious;
        } else {
            tail = toRemove.mPrevious;
        }

        toRemove.mNext = null;
        toRemove.mPrevious = null;
        return toRemove.value;
    }

    public int size() {
        return size;
    }

    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        // Weak keys let an iterator the caller has dropped leave the listener map once it is
        // garbage collected.
        listeners.put(iterator, false);
        return iterator;
    }

    @NonNull
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Starts at tail and runs toward head, ending at the head captured now.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        listeners.put(iterator, false);
        return iterator;
    }

    /**
     * Returns an iterator that also visits entries added after its creation.
     */
    @NonNull
    public InsertionOrderedMap<K, V>.ForwardIterator listenerIterator() {
        ForwardIterator iterator = new ForwardIterator();
        listeners.put(iterator, false);
        return iterator;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InsertionOrderedMap)) {
            return false;
        }
        InsertionOrderedMap<?, ?> map = (InsertionOrderedMap<?, ?>) obj;
        // Different sizes decide early; otherwise entries are compared pairwise in order, so the
        // same pairs in a different insertion order make maps unequal.
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator<?> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // Summing entry hashes makes the result independent of order, unlike equals.
        int h = 0;
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            h += iterator.next().hashCode();
        }
        return h;
    }

    public static class AscendingIterator<K, V> extends LinkedIterator<K, V> {

        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.mNext;
        }

        @Override
        public Node<K, V> previousNode(Node<K, V> node) {
            return node.mPrevious;
        }
    }

    public static class DescendingIterator<K, V> extends LinkedIterator<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.mPrevious;
        }

        @Override
        public Node<K, V> previousNode(Node<K, V> node) {
            return node.mNext;
        }
    }

    public abstract static class LinkedIterator<K, V> extends RemoveListener<K, V>
            implements Iterator<Map.Entry<K, V>> {

        /**
         * cursor is the node next() will return; stop is the last node this iterator will visit,
         * so nodes appended past it are not reached.
         */
        public Node<K, V> cursor;
        public Node<K, V> stop;

        public LinkedIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.stop = expectedEnd;
            this.cursor = start;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = cursor;
            cursor = nextEntry();
            return result;
        }

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            // Removing the one node that is both current and last ends the iteration: both become
            // null and the checks below then do nothing.
            if (stop == node && node == cursor) {
                cursor = null;
                stop = null;
            }

            // E.g. over A,B,C with stop at C, removing C moves stop to B.
            if (stop == node) {
                stop = previousNode(stop);
            }

            // E.g. over A,B,C with cursor at B, removing B sets cursor to C, read through B's
            // links, which are still intact during notification.
            if (cursor == node) {
                cursor = nextEntry();
            }

        }

        public final Node<K, V> nextEntry() {
            // Returns null once the cursor has reached stop or stop was cleared, which makes
            // hasNext false.
            if (cursor == stop || stop == null) {
                return null;
            }
            return nextNode(cursor);
        }

        public abstract Node<K, V> nextNode(Node<K, V> node);

        public abstract Node<K, V> previousNode(Node<K, V> node);
    }

    /**
     * support for modifications in {@link ForwardIterator},
     * {@link AscendingIterator} and {@link DescendingIterator}
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public abstract static class RemoveListener<K, V> {
        public abstract void onNodeRemoved(@NonNull Node<K, V> node);
    }

    /**
     * Iterator that traverses elements in forward direction and supports additions.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public class ForwardIterator extends RemoveListener<K, V> implements Iterator<Map.Entry<K, V>> {

        /**
         * nextNode is the node last returned, not the one to come; initial means iteration has not
         * started or must restart at head.
         */
        public Node<K, V> nextNode;
        public boolean initial = true;

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            if (node == nextNode) {
                // Stepping back to the predecessor makes the next call follow its updated mNext to
                // the removed node's successor; removing the head leaves null and sets initial, so
                // the next call restarts at the new head.
                nextNode = nextNode.mPrevious;
                initial = nextNode == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (initial) {
                return head != null;
            }
            // Reading mNext on each call is what lets this iterator see nodes appended after it
            // was created.
            return nextNode != null && nextNode.mNext != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (initial) {
                initial = false;
                nextNode = head;
            } else {
                // Past the end this returns null rather than throwing NoSuchElementException.
                nextNode = nextNode != null ? nextNode.mNext : null;
            }
            return nextNode;
        }
    }


    /**
     * Key and value are final, so setValue always throws; an entry can only be replaced by
     * removing and re-inserting its key.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        public final K mKey;
        @NonNull
        public final V value;
        public Node<K, V> mNext;
        public Node<K, V> mPrevious;

        public Node(@NonNull K key, @NonNull V value) {
            mKey = key;
            this.value = value;
        }

        @NonNull
        @Override
        public K getKey() {
            return mKey;
        }

        @NonNull
        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return mKey + "=" + value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Matches only other Node objects, not arbitrary Map.Entry implementations.
            if (!(obj instanceof InsertionOrderedMap.Node)) {
                return false;
            }
            InsertionOrderedMap.Node<?, ?> entry = (InsertionOrderedMap.Node<?, ?>) obj;
            return mKey.equals(entry.mKey)
                    && value.equals(entry.value);
        }

        /**
         * XOR of key and value hashes matches the Map.Entry hashCode formula for non-null key and
         * value.
         */
        public int hashCode() {
            return mKey.hashCode() ^ value.hashCode();
        }
    }

}
