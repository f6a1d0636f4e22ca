package app.device;

public final class NullConstants {

	/**
	 * The four-character text "null", not a null reference.
	 */
	@wb0.l_2
	public static final String NULL_STRING = "null";
}
