package visibility

/**
 * An [ObserverContextCallback] that also hears which of the visibility times were met at a fire.
 */
interface ObserverFulfillmentCallback<T : ViewObserverEntry> : ObserverContextCallback<T> {
    fun onFulfilled(fulfilledKeys: Set<Long>)
}
