/*
 * Base for a transport tunnel with an id and a protocol. Its Builder picks the concrete subclass
 * from the scheme string, and the constructor derives a Settings object from the builder.
 * Subclasses create connections, decide whether they match a selector Properties, and accept
 * health reports. TunSelector uses matches and the tunnel id to choose among registered tunnels.
 */
package eval;

import androidx.annotation.Nullable;

import java.util.Properties;

/**
 * Transport Tunnel
 * provide network service switch
 */
public abstract class Tun {
    public static final int STATE_IDLE = 0;
    public static final int STATE_INIT = 0;

    public static final int STATE_RUNNING = 2;
    public static final int STATE_STOPPED = 3;

    public static final String EMPTY = "";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_WEBSOCKET = "websocket";
    public static final String SCHEME_QUIC = "quic";
    public static final int DEFAULT_CONNECT_TIMEOUT = 20;
    public static final int DEFAULT_READ_TIMEOUT = 60;
    public final String tunId;
    public final String protocol;

    public final Settings settings;

    public Tun(Builder builder) {
        this.tunId = builder.tunId;
        this.protocol = builder.protocol;
        this.settings = new Settings();
        this.settings.endpoint = builder.endpoint;
        // The two checks differ: connectTimeout 0 is kept and -1 becomes 20, while readTimeout 0
        // or below becomes 60.
        this.settings.connectTimeout = (builder.connectTimeout < 0 ? DEFAULT_CONNECT_TIMEOUT : builder.connectTimeout);
        this.settings.readTimeout = (builder.readTimeout <= 0 ? DEFAULT_READ_TIMEOUT : builder.readTimeout);
    }

    public String getTunId() {
        return tunId;
    }

    public String getProtocol() {
        return protocol;
    }

    public abstract Connection createConnection();

    /**
     * match tun selector
     *
     * @return true-selected, false-not selected
     */
    public abstract boolean matches(Properties selector);

    /**
     * health report
     */
    public abstract void reportHealth(HealthyReport report);

    public static final class Builder {
        public String protocol;
        public String endpoint;
        public String tunId;
        public int connectTimeout;
        public int readTimeout;

        /**
         * Starts with both timeouts at their defaults, so a builder with only protocol and id
         * gives 20 and 60.
         */
        public Builder(@androidx.annotation.NonNull String protocol, @androidx.annotation.NonNull String tunId) {
            this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
            this.readTimeout = DEFAULT_READ_TIMEOUT;
            this.protocol = protocol;
            this.tunId = tunId;
        }

        /**
         * The match is exact and case-sensitive, so "HTTP" or any unknown scheme returns null.
         */
        @Nullable
        public Tun build() {
            if (SCHEME_WEBSOCKET.equals(protocol)) {
                return new WebsocketEvalTun(this);
            } else if (SCHEME_HTTP.equals(protocol)) {
                return new HttpTun(this);
            } else if (SCHEME_QUIC.equals(protocol)) {
                return new QuicTun(this);
            } else {
                return null;
            }
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }
    }

    /**
     * Inner, non-static class, so each Settings is tied to the Tun that created it; its public
     * mutable fields are handed to every connection the tunnel creates.
     */
    public final class Settings {
        public String endpoint;
        public int connectTimeout;
        public int readTimeout;
    }
}
