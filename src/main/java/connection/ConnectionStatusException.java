package connection;

import android.content.Intent;

public class ConnectionStatusException extends IntentException {
    private final int connectionStatusCode;

    public ConnectionStatusException(int connectionStatusCode, @l.o0_2 String message, @l.o0_2 Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
