/*
 * Pairs an integer connection status code with the message and Intent passed up to
 * IntentException.
 */
package connection;

import android.content.Intent;

public class ConnectionStatusException extends IntentException {
    /**
     * Fixed at construction; callers read it only through the getter.
     */
    private final int connectionStatusCode;

    public ConnectionStatusException(int connectionStatusCode, @androidx.annotation.NonNull String message, @androidx.annotation.NonNull Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
