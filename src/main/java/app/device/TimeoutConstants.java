/*
 * Both the connect and read timeouts are 5,000 milliseconds, that is five seconds.
 */
package app.device;

public final class TimeoutConstants {

	public static final int CONNECT_TIMEOUT_MS = 5_000;
	public static final int READ_TIMEOUT_MS = 5_000;
}
