package com.nhn.android.naverdic.feature.home;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.nhn.android.naverdic.feature.home";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
