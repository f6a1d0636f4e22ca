/*
 * Fires once an observed entry is attached, then reports itself invalidated through the inherited
 * fired flag. reset runs the base reset and then restores the empty entry.
 */
package ads.runtime

import visibility.DefaultViewObserverEntry
import visibility.ObserverBase
import visibility.ObserverContextCallback

/**
 * An [ObserverBase] implementation that fires once the observed entry reports that it is attached.
 */
class ObserverTracker(observerContextCallback: ObserverContextCallback<DefaultViewObserverEntry>)
    : ObserverBase<DefaultViewObserverEntry>(observerContextCallback) {

    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        if (observerEntry.attached) {
            fire(observerEntry)
            // Setting fired after fire makes isInvalidated report true.
            fired.set(true)
        }
    }

    override fun isInvalidated() = fired.get()

    override fun reset(force: Boolean) {
        super.reset(force)
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
    }
}
