/*
 * Exposes a static reset method whose body is empty, so calling it does nothing.
 */
package app.media.extractor;

public final class ReleaseHelper {
    public static void reset() {
    }
}
