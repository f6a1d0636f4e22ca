package com.nhn.android.naverdic;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nhn.android.naverdic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 317;
  public static final String VERSION_NAME = "3.1.7";
  public static final String BASE_IMAGE_URL = "https://static.example/dicimg/alldictinfo/real/";
  public static final String POPUP_MESSAGE_URL = "https://dict.example/app/dict/static-assets/dictapp_popup_message.json";
  public static final boolean TRACE_ENABLED = false;
  public static final String NELO_URL = "https://log-collector.example/_store";
  public static final String PRIMARY_PROJECT_ID = "YOUR_PRIMARY_PROJECT_ID";
  public static final String PRIMARY_PROJECT_KEY = "YOUR_PRIMARY_PROJECT_KEY";
  public static final String SECONDARY_PROJECT_ID = "YOUR_SECONDARY_PROJECT_ID";
  public static final String SECONDARY_PROJECT_KEY = "YOUR_SECONDARY_PROJECT_KEY";
  public static final String SERVER_PHASE = "real";
  public static final String MARKET_NAME = "googleplay";
}
