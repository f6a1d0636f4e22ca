/*
 * Unchecked exception carrying only an optional message and no cause.
 */
package app.exception;

import org.jetbrains.annotations.Nullable;

public final class FailureException extends RuntimeException {
  public FailureException(@Nullable String message) {
    super(message);
  }

}
