package video.provider

import com.naver.ads.NasLogger

/**
 * A fail-safe iterator implementation that safely handles exceptions during iteration.
 *
 * This iterator wraps an existing [Iterator] and ensures that any exceptions thrown during
 * the retrieval of the next element are caught and logged. If an exception occurs,
 * the iterator returns `null` instead of propagating the error.
 *
 * @param T The type of elements returned by the iterator.
 * @property unsafe The underlying [Iterator] that will be used as the source of elements.
 */
public class FailSafeIterator<T>(
    public val unsafe: Iterator<T>,
) : Iterator<T?> {
    /**
     * Not guarded: an exception thrown by hasNext still propagates to the caller.
     */
    override fun hasNext(): Boolean = unsafe.hasNext()

    /**
     * runCatching catches every Throwable, including Errors. A failed element comes back as null
     * rather than being thrown, so callers must drop nulls.
     */
    override fun next(): T? =
        runCatching {
            unsafe.next()
        }.onFailure {
            NasLogger.info("VideoPlayerProvider", "failed to create provider. error=%s", it)
        }.getOrNull()
}
