/*
 * Holds the player's environment settings in a lazily created singleton: debug flag, phase name
 * and the pronunciation link API address. The setters are private and only getInstance calls them,
 * with the same values as the field defaults, so isDebug returns false and getPhase returns
 * "real".
 */
package com.nhn.android.naverdic.wordbookplayer.utils;

public class WordbookPlayerEnvConfig {

    public static final String DEV_PHASE= "dev";
    public static final String STG_PHASE= "stg";
    public static final String REAL_PHASE= "real";

    /**
     * Null until the first getInstance call, which creates and configures the instance once.
     */
    private static WordbookPlayerEnvConfig envConfig = null;
    private boolean mDebug = false;
    private String mPhase = REAL_PHASE;
    private String mMp3UrlBuilderApi = "https://learn.dict.naver.com/api/pronunLink.dict";

    private WordbookPlayerEnvConfig() {}

    public static WordbookPlayerEnvConfig getInstance() {
        if(envConfig == null) {
            envConfig = new WordbookPlayerEnvConfig();
            envConfig.setDebug(false);
            envConfig.setPhase("real");
            envConfig.setMp3UrlBuilderApi("https://learn.dict.naver.com/api/pronunLink.dict"); // 실서버 api
        }

        return envConfig;
    }

    private void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    public boolean isDebug() {
        return mDebug;
    }


    private void setPhase(String phase) {
        mPhase = phase;
    }

    public String getPhase() {
        return mPhase;
    }

    private void setMp3UrlBuilderApi(String mp3UrlBuilderApi) {
        mMp3UrlBuilderApi = mp3UrlBuilderApi;
    }

    public String getMp3UrlBuilderApi() {
        return mMp3UrlBuilderApi;
    }
}
