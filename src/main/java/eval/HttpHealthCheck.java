/*
 * Keeps a sliding window of the latest session reports for one tunnel and turns them into rates
 * and averages that matches checks against the selector's limits. reportHealth feeds the window,
 * stats summarises it, and matches reads stats within the same lock.
 */
package eval;

import java.util.ArrayDeque;
import java.util.Properties;

/**
 * Health of one tunnel, from the reports of its last sessions. matches() compares it with the
 * selector's "healthMin" list: minimum connect success rate (%), minimum io success rate (%),
 * maximum average connect time (s) and maximum average server time (s). A tunnel without reports,
 * or a selector without "healthMin", matches.
 */
public class HttpHealthCheck {
    private static final String TAG = "HttpHealthCheck";
    /**
     * Only the ten newest reports count; adding an eleventh drops the oldest.
     */
    private static final int WINDOW = 10;
    private final ArrayDeque<HealthyReport> reports = new ArrayDeque<>();

    public synchronized void reportHealth(HealthyReport report) {
        if (report == null) {
            return;
        }
        reports.addLast(report);
        while (reports.size() > WINDOW) {
            reports.removeFirst();
        }
    }

    public synchronized HealthyStats stats() {
        HealthyStats stats = new HealthyStats();
        int n = reports.size();
        if (n == 0) {
            return stats;
        }
        int connectOk = 0;
        int ioOk = 0;
        long connectTime = 0;
        long serverTime = 0;
        for (HealthyReport r : reports) {
            if (r.connectStatus) connectOk++;
            if (r.ioStatus) ioOk++;
            connectTime += r.connectTimeMs;
            serverTime += r.serverTimeMs;
        }
        stats.connectOkRate = connectOk * 100f / n;
        stats.ioOkRate = ioOk * 100f / n;
        // Long division truncates, so connect times of 1 ms and 2 ms average to 1.
        stats.avgConnectTime = connectTime / n;
        stats.avgServerTime = serverTime / n;
        return stats;
    }

    public synchronized boolean matches(Properties selector) {
        String healthMin = selector == null ? null : selector.getProperty(TunSelector.HEALTH_MIN_KEY);
        if (reports.isEmpty() || healthMin == null || healthMin.trim().isEmpty()) {
            return true;
        }
        String[] parts = healthMin.split(",");
        float[] limits = new float[4];
        try {
            // Missing parts leave a limit at 0: "80,90" requires 80% and 90% and turns off both
            // time checks.
            for (int i = 0; i < limits.length && i < parts.length; i++) {
                limits[i] = Float.parseFloat(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            Logger.error(TAG, "bad healthMin: " + healthMin);
            // An unparsable list is logged and treated as no limit, so the tunnel still matches.
            return true;
        }
        HealthyStats stats = stats();
        // Times are compared in milliseconds: with "80,90,2", ten reports with eight connects
        // (80%) pass the first check, but an average connect of 2500 ms fails the 2000 ms limit.
        boolean ok = stats.connectOkRate >= limits[0]
                && stats.ioOkRate >= limits[1]
                && (limits[2] <= 0 || stats.avgConnectTime <= limits[2] * 1000)
                && (limits[3] <= 0 || stats.avgServerTime <= limits[3] * 1000);
        Logger.debug(TAG, "matches: " + stats + " -> " + ok);
        return ok;
    }
}
