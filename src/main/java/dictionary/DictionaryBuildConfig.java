/*
 * Fixed build values: the data package name, a release build type, and debug off.
 */
package dictionary;

public final class DictionaryBuildConfig {
  public static final String DATA_PACKAGE = "com.nhn.android.naverdic.core.data";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_DEBUG = false;
}
