/*
 * Creates WebSocket evaluation sessions bound to this tunnel and its settings. Both config
 * matching and the sessions' health reports go to one HttpHealthCheck instance.
 */
package eval;

import java.util.Properties;

public class WebsocketEvalTun extends Tun {
    private static final String TUN_LOG_TAG = "WebsocketEvalTun";

    private HttpHealthCheck selector;
    public WebsocketEvalTun(Builder builder) {
        super(builder);
        selector = new HttpHealthCheck();
    }

    @Override
    public boolean matches(Properties cfg) {
        Logger.debug(TUN_LOG_TAG, "WebsocketEvalTun-> select: selector = " + cfg);
        return selector.matches(cfg);
    }

    @Override
    public Connection createConnection() {
        return new WebsocketEvalSession(this, settings);
    }

    @Override
    public void reportHealth(HealthyReport report) {
        selector.reportHealth(report);
    }
}
