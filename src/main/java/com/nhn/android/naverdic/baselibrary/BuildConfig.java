package com.nhn.android.naverdic.baselibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nhn.android.naverdic.baselibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = (int) -1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  public static final boolean IS_DEBUG = false;
  public static final String DICT_CHANNEL_GW_DOMAIN_URL = "https://dict-gateway.example";
  public static final String OPEN_API_GW_DOMAIN_URL = "https://open-api.example";
  public static final String PHASE = "real";
}
