/*
 * Holds the literal text "null" as a non-null constant, which is not a null reference.
 */
package app.device;

public final class NullConstants {

	@org.jetbrains.annotations.NotNull
	public static final String NULL_STRING = "null";
}
