/*
 * Deferred pause report: when run, it passes "pause" and the held activity to
 * AppActiveCheckActivity.callAppActiveChecker.
 */
package com.navercorp.nid.legacy.activity;

public final class PauseCheckRunnable implements Runnable {

    public final AppActiveCheckActivity activity;

    public PauseCheckRunnable(AppActiveCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppActiveCheckActivity.callAppActiveChecker(this.activity, "pause");
    }
}
