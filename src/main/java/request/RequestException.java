/*
 * Unchecked exception that carries only an integer status code, with no message or cause.
 */
package request;

public final class RequestException extends RuntimeException {

    public final int statusCode;

    public RequestException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    public final int getStatusCode() {
        return statusCode;
    }
}
