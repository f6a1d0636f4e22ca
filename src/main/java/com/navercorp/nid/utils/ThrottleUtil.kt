package com.navercorp.nid.utils

import android.os.SystemClock

/** What a throttled event runs. */
interface EventListener {
    fun invoke()
}

/**
 * Runs the listener at most once per interval (ms): a call within the interval of the last run is
 * dropped.
 */
class ThrottleUtil(private val interval: Long, private val listener: EventListener) {
    private var last = 0L

    fun invoke() {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < interval) return
        last = now
        listener.invoke()
    }
}
