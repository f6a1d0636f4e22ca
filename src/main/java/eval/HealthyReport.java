/*
 * Plain record of one tunnel health probe: whether connecting and I/O succeeded, when it was
 * reported, and two timings named in milliseconds. It is passed to Tun.reportHealth. toString
 * prints all five fields as name=value pairs for logging.
 */
package eval;

/**
 * tun health report
 */
public class HealthyReport {

    /**
     * `true`: success `false`: failed
     */
    public boolean connectStatus;

    /**
     * `true`: success `false`: failed
     */
    public boolean ioStatus;

    public long reportTimestamp;

    public long connectTimeMs;

    public long serverTimeMs;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HealthyReport").append("{");
        builder.append("connectStatus=").append(connectStatus);
        builder.append(", ioStatus=").append(ioStatus);
        builder.append(", reportTimestamp=").append(reportTimestamp);
        builder.append(", connectTimeMs=").append(connectTimeMs);
        builder.append(", serverTimeMs=").append(serverTimeMs);
        builder.append("}");
        return builder.toString();
    }
}
