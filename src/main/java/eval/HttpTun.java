/*
 * Tunnel for the http scheme that builds HttpEvalSession connections from its settings. It hands
 * both selector matching and health reports to the same HttpHealthCheck instance held in its
 * selector field.
 */
package eval;

import java.util.Properties;

/**
 * HttpConnection Transport Tunnel
 */
public class HttpTun extends Tun {
    public static final String TAG = "HttpEvalTun";
    public HttpHealthCheck selector = new HttpHealthCheck();

    public HttpTun(Builder b) {
        super(b);
    }

    @Override
    public Connection createConnection() {
        return new HttpEvalSession(this, settings);
    }

    @Override
    public boolean matches(Properties selector) {
        Logger.debug(TAG, "HttpEvalTun-> select: selector = " + selector);
        return this.selector.matches(selector);
    }

    @Override
    public void reportHealth(HealthyReport report) {
        this.selector.reportHealth(report);
    }
}
