/*
 * Carries an operation outcome as an integer code, an optional message and an optional throwable.
 * Callers build instances through the static factories, where success is code 0 with no message,
 * and read the public final fields directly.
 */
package app.tortador;

import androidx.annotation.NonNull;

public class RetValue {

    public final int errId;
    public final String error;
    public final Throwable cause;

    public RetValue(int errId, String error) {
        this.errId = errId;
        this.error = error;
        this.cause = null;
    }

    /**
     * Only this constructor and failureWithCause set a cause; the two-argument form leaves it
     * null.
     */
    public RetValue(int errId, String error, Throwable cause) {
        this.errId = errId;
        this.error = error;
        this.cause = cause;
    }

    public static RetValue failure(int errId, String error) {
        return new RetValue(errId, error);
    }

    public static RetValue failureWithCause(int errId, String error, Throwable cause) {
        return new RetValue(errId, error, cause);
    }

    public static RetValue success() {
        // A success reports errId 0 with a null error, so toString prints error='null'.
        return new RetValue(0, null);
    }

    @NonNull
    @Override
    public String toString() {
        // The cause appears in the text only when one was supplied.
        if (cause == null) {
            return "RetValue{" +
                    "errId=" + errId +
                    ", error='" + error + '\'' +
                    '}';
        }
        return "RetValue{" +
                "errId=" + errId +
                ", error='" + error + '\'' +
                ", cause=" + cause +
                '}';
    }
}
