/*
 * Holds two non-null string constants: an empty string and a label for an unknown rotation.
 */
package app.device;

public final class DisplayConstants {

	@org.jetbrains.annotations.NotNull
	public static final String EMPTY = "";

	@org.jetbrains.annotations.NotNull
	public static final String ROTATION_UNKNOWN = "ROTATION_UNKNOWN";
}
