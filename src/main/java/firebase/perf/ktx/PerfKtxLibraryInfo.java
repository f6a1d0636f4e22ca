/*
 * Holds a single non-null string constant with the library's name.
 */
package firebase.perf.ktx;

import androidx.annotation.NonNull;

final public class PerfKtxLibraryInfo {
    @NonNull final public static String LIBRARY_NAME = "fire-perf-ktx";
}
