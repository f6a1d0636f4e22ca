/*
 * Checked exception carrying an optional message plus an integer HTTP status code, readable
 * through getHttpCode.
 */
package app.net.error;

import org.jetbrains.annotations.Nullable;

public final class HttpStatusException extends Exception {
    private final int httpCode;

    public final int getHttpCode() {
        return this.httpCode;
    }

    public HttpStatusException(@Nullable String message, int httpCode) {
        super(message);
        this.httpCode = httpCode;
    }
}
