/*
 * Checked exception whose single constructor wraps a cause throwable.
 */
package app.net.error;

public class ChainedException extends Exception {
    public ChainedException(Throwable throwable) {
        super(throwable);
    }
}
