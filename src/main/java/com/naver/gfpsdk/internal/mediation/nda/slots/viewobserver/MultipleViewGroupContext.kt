/*
 * Combines several impression contexts under one observer. The secondary constructor's callback
 * forwards each fired entry to every member that is not yet invalidated. The group counts as
 * invalidated only once all of its members are.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver

import visibility.ObserverContextCallback

internal class MultipleViewGroupContext(
    callback: ObserverContextCallback<ViewGroupObserverEntry>,
    viewGroupImpressionContexts: List<ViewGroupImpressionContext>
) : ViewGroupContext(callback) {

    override var oldObserverEntry = ViewGroupObserverEntry(listOf())
    private val viewGroupImpressionContexts = viewGroupImpressionContexts

    constructor(viewGroupImpressionContexts: List<ViewGroupImpressionContext>) : this(
        { _, newObserverEntry ->
            viewGroupImpressionContexts.forEach { context ->
                if (context.isInvalidated().not()) {
                    context.check(newObserverEntry)
                }
            }
        },
        viewGroupImpressionContexts
    )

    override fun isInvalidated() = viewGroupImpressionContexts.all { it.isInvalidated() }

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        // Only entries whose views have visual content are passed on, and nothing fires when none
        // remain.
        val observingEntry = observerEntry.filter { it.entry.hasVisual }
        if (observingEntry.isNotEmpty()) {
            fire(observingEntry)
        }
    }
}
