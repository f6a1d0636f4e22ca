package com.nhn.android.naverdic.wordbookplayer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nhn.android.naverdic.wordbookplayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  public static final String MP3_URL_BUILDER_DOMAIN = "https://wordbook.example/api/pronunLink.dict";
  public static final String PHASE = "real";
  public static final boolean IS_DEBUG = false;
}
