package app.exception;

import wb0.m_2;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public final class FailureException extends RuntimeException {
  public FailureException(@m_2 String message) {
    throw new RuntimeException(message);
  }

}
