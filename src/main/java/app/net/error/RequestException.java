/*
 * Checked exception built from a reason string, a cause, or both, through three constructors.
 */
package app.net.error;

public class RequestException extends Exception {
    public RequestException(String reason) {
        super(reason);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }

    public RequestException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
