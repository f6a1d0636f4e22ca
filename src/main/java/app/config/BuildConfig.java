package app.config;

public final class BuildConfig {
  public static final boolean auto = false;
  public static final String applicationId = "com.nhncorp.nstatlog.aceclient";
  public static final String buildType = "release";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
}
