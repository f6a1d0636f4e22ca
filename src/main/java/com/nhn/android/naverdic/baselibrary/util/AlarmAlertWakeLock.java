/*
 * Keeps one static screen wake lock, which acquireScreenWakeLock creates on first use and
 * re-acquires with a ten-second timeout, and which release drops entirely.
 */
package com.nhn.android.naverdic.baselibrary.util;

import android.content.Context;
import android.os.PowerManager;

public class AlarmAlertWakeLock {
    private static final String TAG = "AlarmAlertWakeLock";
    private static PowerManager.WakeLock sCpuWakeLock;
    private static PowerManager.WakeLock sScreenWakeLock;

    public static void acquireScreenWakeLock(Context context) {
        int LEGACY_FULL_WAKE_LOCK = 268435466;     // SCREEN_BRIGHT_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP

        // An already held lock is acquired again rather than replaced, which restarts the
        // ten-second timeout without leaking a second lock.
        if (sScreenWakeLock != null && sScreenWakeLock.isHeld()) {
            sScreenWakeLock.acquire(10000);
            return;
        }
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        sScreenWakeLock = pm.newWakeLock(LEGACY_FULL_WAKE_LOCK, TAG);
        sScreenWakeLock.acquire(10000);
    }

    public static void release() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
        if (sScreenWakeLock != null) {
            // Loops because a reference-counted wake lock stays held until every earlier acquire
            // has a matching release.
            while (sScreenWakeLock.isHeld()) {
                sScreenWakeLock.release();
            }
            sScreenWakeLock = null;
        }
    }
}
