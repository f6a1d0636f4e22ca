/*
 * Compares each checked view entry with the stored previous entry and fires only on a difference;
 * reset returns the stored entry to EMPTY.
 */
package ads.runtime

import visibility.DefaultViewObserverEntry
import visibility.ObserverBase
import visibility.ObserverContextCallback

/**
 * Fires whenever the observed [DefaultViewObserverEntry] differs from the previous one.
 */
class EntryChangeObserver(observerContextCallback: ObserverContextCallback<DefaultViewObserverEntry>) :
    ObserverBase<DefaultViewObserverEntry>(observerContextCallback) {

    /**
     * Starts as EMPTY, so the first check fires for any entry not equal to EMPTY.
     */
    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        if (observerEntry != oldObserverEntry) {
            fire(observerEntry)
        }
    }

    /**
     * Always false for this observer.
     */
    override fun isInvalidated(): Boolean = false

    override fun reset(force: Boolean) {
        super.reset(force)
        // Set after the base reset, so the next entry other than EMPTY fires again.
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
    }
}
