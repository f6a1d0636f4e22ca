/*
 * Compile-time constants for package name, build type, debug flag and version, which callers
 * inline when compiled.
 */
package deferred.tasks;

final public class DeferredBuildConfig {
    final public static String LIBRARY_PACKAGE_NAME = "com.naver.ads.deferred";
    final public static String BUILD_TYPE = "release";
    final public static boolean DEBUG = false;
    final public static String VERSION_NAME = "1.15.2";
}
