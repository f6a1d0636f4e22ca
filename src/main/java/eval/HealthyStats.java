package eval;

/**
 * tun health stats
 */
public class HealthyStats {
    /**
     * connect ok rate
     */
    public float connectOkRate;

    /**
     * io ok rate
     */
    public float ioOkRate;

    /**
     * avg connect time
     */
    public long avgConnectTime;

    /**
     * avg server time
     */
    public long avgServerTime;

    /**
     * Labels read connectOKRate and ioOKRate, differing in case from the field names, e.g.
     * "Healthy{connectOKRate=0.5, ioOKRate=1.0, ...}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Healthy").append("{");
        builder.append("connectOKRate=").append(connectOkRate);
        builder.append(", ioOKRate=").append(ioOkRate);
        builder.append(", avgConnectTime=").append(avgConnectTime);
        builder.append(", avgServerTime=").append(avgServerTime);
        builder.append("}");
        return builder.toString();
    }
}
