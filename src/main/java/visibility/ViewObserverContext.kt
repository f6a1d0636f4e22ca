package visibility

/**
 * A condition a [ViewObserver] checks against every entry it computes, until it is invalidated.
 */
interface ViewObserverContext<T : ViewObserverEntry> {
    fun check(observerEntry: T)

    fun isInvalidated(): Boolean

    /**
     * Starts its timing over; with [force] a context that fired may fire again.
     */
    fun reset(force: Boolean)
}
