/*
 * Holds one logging constant, a maximum message length of 4096.
 */
package app.logging.core;

public final class LogLimits {

    public static final int MAX_MESSAGE_LENGTH = 4096;
}
