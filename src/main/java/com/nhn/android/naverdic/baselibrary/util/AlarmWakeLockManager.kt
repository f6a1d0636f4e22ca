package com.nhn.android.naverdic.baselibrary.util

import android.content.Context
import android.os.PowerManager

/**
 * Keeps the CPU awake for a short while after a push arrives, so the notification can be built
 * before the device sleeps again. The lock releases itself after [TIMEOUT_MILLIS].
 */
object AlarmWakeLockManager {
    private const val TAG = "naverdic:push"
    private const val TIMEOUT_MILLIS = 10_000L

    private var wakeLock: PowerManager.WakeLock? = null

    @Synchronized
    fun acquireWakeLock(context: Context) {
        wakeLock?.let { if (it.isHeld) it.release() }
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG).apply {
            acquire(TIMEOUT_MILLIS)
        }
    }
}
