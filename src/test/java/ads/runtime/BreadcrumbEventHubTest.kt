/*
 * Checks that a handler started on the hub gets only the breadcrumbs published between its onStart
 * and onEnd, while the hub's own list keeps every breadcrumb.
 */
package ads.runtime

import ads.inspector.EventBreadcrumb
import ads.inspector.ResultListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ad SDK's breadcrumb hub hands each breadcrumb to the handlers started on it, from their
 * start to their end.
 */
@RunWith(RobolectricTestRunner::class)
class BreadcrumbEventHubTest {

    @Test
    fun aHandlerGetsTheBreadcrumbsBetweenItsStartAndItsEnd() {
        val hub = BreadcrumbEventHub()
        // Collects, in order, what the handler is given.
        val received = mutableListOf<EventBreadcrumb>()
        val handler = ResultListener.ItemHandler { received += it }
        val during = EventBreadcrumb(type = "network", category = "device.event", data = mapOf("vpnInUse" to true))
        val after = EventBreadcrumb(type = "network", category = "device.event", data = mapOf("vpnInUse" to false))

        hub.onStart(handler)
        hub.onResult(during)
        hub.onEnd(handler)
        // This is published after onEnd. The handler must not see it, yet the hub must still
        // record it.
        hub.onResult(after)

        assertEquals(listOf(during), received)
        assertEquals(listOf(during, after), hub.breadcrumbs.toList())
    }
}
