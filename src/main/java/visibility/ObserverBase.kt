package visibility

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base of the observer contexts: an entry is checked only while the context is not invalidated,
 * and a fire hands the previously fired entry and the new one to the callback.
 */
abstract class ObserverBase<T : ViewObserverEntry>(
    protected val observerContextCallback: ObserverContextCallback<T>
) : ViewObserverContext<T> {

    abstract var oldObserverEntry: T

    open val fired = AtomicBoolean(false)

    /**
     * Time of the last timed check (uptime); Long.MIN_VALUE when none.
     */
    protected var previousTimeMillis = Long.MIN_VALUE

    protected abstract fun internalCheck(observerEntry: T)

    override fun check(observerEntry: T) {
        if (!isInvalidated()) {
            internalCheck(observerEntry)
        }
    }

    protected fun fire(observerEntry: T) {
        observerContextCallback.onFulfilled(oldObserverEntry, observerEntry)
        oldObserverEntry = observerEntry
    }

    override fun reset(force: Boolean) {
        previousTimeMillis = Long.MIN_VALUE
        if (force) {
            fired.set(false)
        }
    }
}
