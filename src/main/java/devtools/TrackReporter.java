/*
 * Keeps one shared reporter whose settings are set once and then stamped onto every step line it
 * logs. Each method is synchronized on the instance, so settings made on one thread are seen by
 * report on another.
 */
package devtools;

import android.content.Context;

import eval.Logger;

/**
 * Collects the steps of traced evaluation requests (step code and detail per record) and writes
 * them to the evaluation log when enabled.
 */
public class TrackReporter {
    private static final String TAG = "TrackReporter";
    private static final TrackReporter INSTANCE = new TrackReporter();

    private boolean enabled;
    private int mode;
    private String androidVersion = "";
    private long memoryLimit;

    public static TrackReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Only the enabled flag is kept; until init runs with true, report logs nothing.
     */
    public synchronized void init(boolean enabled, Context context) {
        this.enabled = enabled;
    }

    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    public synchronized void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public synchronized void setMemoryLimit(long memoryLimit) {
        this.memoryLimit = memoryLimit;
    }

    public synchronized void report(TrackRecord record, int step, String detail) {
        if (!enabled || record == null) {
            return;
        }
        // The elapsed part counts from the record's creation, e.g. made at 1000 ms and reported at
        // 1250 ms gives "+250ms".
        Logger.debug(TAG, "mode=" + mode + " " + androidVersion + " mem=" + memoryLimit
                + " app=" + record.appKey + " step=" + step + " +"
                + (System.currentTimeMillis() - record.createdAt) + "ms " + detail);
    }
}
