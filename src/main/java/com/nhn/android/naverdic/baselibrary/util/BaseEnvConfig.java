/*
 * Lazily builds one environment configuration holding the phase, a debug flag and two gateway base
 * URLs. Values can only be set through private setters, so after the first getInstance they are
 * read-only for callers.
 */
package com.nhn.android.naverdic.baselibrary.util;

/**
 * 환경설정 정보
 *
 */
public class BaseEnvConfig {

    public static final String DEV_PHASE = "dev";
    public static final String REAL_PHASE = "real";
    public static final String STG_PHASE = "stg";

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static BaseEnvConfig envConfig = null;

    private String mOpenApiGwDomainUrl;
    private String mDictChannelGWDomainUrl;
    private String mPhase;

    private boolean mDebug;

    /**
     * Defaults to the real phase with debug off; getInstance then writes the same values through
     * the setters.
     */
    private BaseEnvConfig() {
        mOpenApiGwDomainUrl = "https://apis.dictservice.example";
        mDictChannelGWDomainUrl = "https://gateway.dictservice.example";
        mPhase = REAL_PHASE;
        mDebug = false;
    }

    public static BaseEnvConfig getInstance() {
        if (envConfig == null) {
            envConfig = new BaseEnvConfig();

            // 각 모듈별 setter를 통해 값 세팅한다.
            envConfig.setDebug(false);
            envConfig.setPhase("real");
            envConfig.setOpenApiGwDomainUrl("https://apis.dictservice.example");
            envConfig.setDictChannelGWDomainUrl("https://gateway.dictservice.example");
        }
        return envConfig;
    }

    public String getOpenApiGwDomainUrl() {
        return mOpenApiGwDomainUrl;
    }

    private void setOpenApiGwDomainUrl(String mOpenApiGwDomainUrl) {
        this.mOpenApiGwDomainUrl = mOpenApiGwDomainUrl;
    }

    public String getDictChannelGWDomainUrl() {
        return mDictChannelGWDomainUrl;
    }

    private void setDictChannelGWDomainUrl(String mDictChannelGWDomainUrl) {
        this.mDictChannelGWDomainUrl = mDictChannelGWDomainUrl;
    }

    public String getPhase() {
        return mPhase;
    }

    private void setPhase(String mPhase) {
        // A null or empty phase is ignored and the previous phase stays, so getPhase never returns
        // null after construction.
        if (mPhase != null && mPhase.length() > 0)
            this.mPhase = mPhase;
    }

    public boolean isDebug() {
        return mDebug;
    }

    private void setDebug(boolean debug) {
        this.mDebug = debug;
    }

}
