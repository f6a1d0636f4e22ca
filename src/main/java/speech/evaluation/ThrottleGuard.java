package speech.evaluation;

import android.os.SystemClock;
import android.util.SparseLongArray;

/** Drops a second tap on the same view that comes within the given time. */
public final class ThrottleGuard {
    private static final SparseLongArray lastTimes = new SparseLongArray();

    private ThrottleGuard() {
    }

    public static synchronized boolean isThrottled(int viewId, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        long last = lastTimes.get(viewId, Long.MIN_VALUE);
        if (last != Long.MIN_VALUE && now >= last && now - last < intervalMillis) {
            return true;
        }
        lastTimes.put(viewId, now);
        return false;
    }
}
