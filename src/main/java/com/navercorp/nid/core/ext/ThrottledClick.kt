package com.navercorp.nid.core.ext

import android.os.SystemClock
import android.view.View

/**
 * Runs the action on a click unless the previous accepted click on this view came less than
 * intervalMillis before it (written from its callers: the modal's passkey button and the passkey
 * bridge's exit button).
 */
fun View.handleThrottledClick(intervalMillis: Long = 1000L, action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= intervalMillis) {
            lastClickTime = now
            action(it)
        }
    }
}
