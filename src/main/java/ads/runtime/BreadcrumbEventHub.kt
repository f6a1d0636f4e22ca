/*
 * Stores each reported breadcrumb in a queue bounded by MAX_BREADCRUMBS and relays it to every
 * handler registered through onStart until onEnd removes it.
 */
package ads.runtime

import ads.inspector.EventBreadcrumb
import ads.inspector.ResultListener
import collection.BoundedQueue
import collection.FixedSizeQueue
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList

class BreadcrumbEventHub : ResultListener {

    val breadcrumbs: Queue<EventBreadcrumb> = BoundedQueue(FixedSizeQueue(MAX_BREADCRUMBS))
    /**
     * Copy-on-write lets handlers register or unregister while onResult iterates.
     */
    private val listeners = CopyOnWriteArrayList<ResultListener.ItemHandler>()

    override fun onStart(callback: ResultListener.ItemHandler) {
        listeners.add(callback)
    }

    override fun onEnd(callback: ResultListener.ItemHandler) {
        listeners.remove(callback)
    }

    override fun onResult(breadcrumb: EventBreadcrumb) {
        // Stored before dispatch, so handlers already find it in breadcrumbs.
        breadcrumbs.add(breadcrumb)
        listeners.forEach { it.onEvent(breadcrumb) }
    }

    fun clearBreadcrumbs() {
        breadcrumbs.clear()
    }

    companion object {
        const val MAX_BREADCRUMBS = 90
    }
}
