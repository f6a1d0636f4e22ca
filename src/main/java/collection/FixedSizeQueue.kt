package collection

import java.util.AbstractQueue
import java.util.ArrayDeque

/** A queue that keeps at most [maxSize] elements: adding to a full queue drops the oldest. */
class FixedSizeQueue<E>(private val maxSize: Int) : AbstractQueue<E>() {
    private val elements = ArrayDeque<E>()

    override fun offer(e: E): Boolean {
        if (elements.size >= maxSize) {
            elements.pollFirst()
        }
        return elements.offerLast(e)
    }

    override fun poll(): E? = elements.pollFirst()

    override fun peek(): E? = elements.peekFirst()

    override val size: Int get() = elements.size

    override fun iterator(): MutableIterator<E> = elements.iterator()
}

/** A thread-safe view of a queue: every call holds the view's lock; its string is a snapshot. */
class BoundedQueue<E>(private val queue: java.util.Queue<E>) : AbstractQueue<E>() {
    @Synchronized override fun offer(e: E): Boolean = queue.offer(e)

    @Synchronized override fun poll(): E? = queue.poll()

    @Synchronized override fun peek(): E? = queue.peek()

    override val size: Int @Synchronized get() = queue.size

    @Synchronized override fun iterator(): MutableIterator<E> = ArrayList(queue).iterator()

    @Synchronized override fun remove(element: E): Boolean = queue.remove(element)

    @Synchronized override fun removeAll(elements: Collection<E>): Boolean = queue.removeAll(elements)

    @Synchronized override fun retainAll(elements: Collection<E>): Boolean = queue.retainAll(elements)

    @Synchronized override fun clear() = queue.clear()
}
