package app.device;

/**
 * Shared string constants; ROTATION_UNKNOWN holds its own name as its value.
 */
public final class DisplayConstants {

	@wb0.l_2
	public static final String EMPTY = "";

	@wb0.l_2
	public static final String ROTATION_UNKNOWN = "ROTATION_UNKNOWN";
}
