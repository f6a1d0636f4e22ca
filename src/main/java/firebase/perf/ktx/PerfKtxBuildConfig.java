/*
 * Compile-time constants for package name, build type, flavor and a debug flag, inlined into
 * callers.
 */
package firebase.perf.ktx;

final public class PerfKtxBuildConfig {
    final public static String LIBRARY_PACKAGE_NAME = "com.google.firebase.perf.ktx";
    final public static String BUILD_TYPE = "release";
    final public static String FLAVOR = "unspecified";
    final public static boolean DEBUG = false;
}
