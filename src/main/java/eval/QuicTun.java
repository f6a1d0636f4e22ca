/*
 * Tunnel for the quic scheme that creates QuicConnection instances. Its matches returns false for
 * every selector, so TunSelector's ordinal strategy can only reach it as a default or first-entry
 * fallback.
 */
package eval;

import java.util.Properties;

/**
 * QuicConnection Transport Tunnel
 */
public class QuicTun extends Tun {
    public QuicTun(Builder b) {
        super(b);
    }

    @Override
    public Connection createConnection() {
        return new QuicConnection(this, settings);
    }

    @Override
    public boolean matches(Properties selector) {
        return false;
    }

    @Override
    public void reportHealth(HealthyReport report) {

    }
}
