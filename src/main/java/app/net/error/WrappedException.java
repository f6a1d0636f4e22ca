/*
 * Final checked exception that only wraps a possibly null cause.
 */
package app.net.error;

import org.jetbrains.annotations.Nullable;

public final class WrappedException extends Exception {

    public WrappedException(@Nullable Throwable t) {
        super(t);
    }
}
