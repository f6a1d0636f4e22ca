package visibility

/**
 * Hears an observer context fire: the entry it fired last and the one it fires now.
 */
fun interface ObserverContextCallback<T : ViewObserverEntry> {
    fun onFulfilled(previousEntry: T, currentEntry: T)
}
