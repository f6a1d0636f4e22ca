/*
 * Defines a logger that takes a level, message, optional throwable, attribute map, optional
 * timestamp and flush flag, plus a string attribute store with set, get and remove. Every shorter
 * call ends in the six-argument handleLog: the default method passes flushNow as false, and
 * DefaultImpls fills omitted arguments from a bit mask before delegating.
 */
package app.logging.core;

import java.util.Map;

import java.util.Collections;

import app.logger.LogLevel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Logger {
    void handleLog(
        @NonNull LogLevel level,
        @NonNull String message,
        @Nullable Throwable throwable,
        @NonNull Map<String, Object> attributes,
        @Nullable Long timestamp,
        boolean flushNow
    );

    /** The call without flushNow, as Kotlin callers make it. */
    default void handleLog(@NonNull LogLevel level, @NonNull String message, @Nullable Throwable throwable,
            @NonNull Map<String, Object> attributes, @Nullable Long timestamp) {
        // Implementers only write the six-argument form; this overload always reaches it with
        // flushNow false.
        handleLog(level, message, throwable, attributes, timestamp, false);
    }

    void setAttribute(@NonNull String key, @Nullable String value);

    @Nullable String getAttribute(@NonNull String key);

    void removeAttribute(@NonNull String key);

    static final class DefaultImpls {
        public static void handleLog(
            Logger $this,
            LogLevel level,
            String message,
            Throwable throwable,
            Map<String, Object> attributes,
            Long timestamp,
            boolean flushNow,
            int $mask,
            Object $handler
        ) {
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleLog");
            }
            // Each mask bit marks an omitted argument: 4 throwable, 8 attributes, 16 timestamp, 32
            // flushNow. For example, mask 12 replaces only throwable with null and attributes with
            // an empty map, so level and message must always be supplied.
            if (($mask & 4) != 0) {
                throwable = null;
            }
            if (($mask & 8) != 0) {
                attributes = Collections.emptyMap();
            }
            if (($mask & 16) != 0) {
                timestamp = null;
            }
            if (($mask & 32) != 0) {
                flushNow = false;
            }
            // Passes the filled-in values on, so the implementation never sees the mask.
            $this.handleLog(level, message, throwable, attributes, timestamp, flushNow);
        }
    }
}
