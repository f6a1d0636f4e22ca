/*
 * Lazily created singleton holding the phase name, a debug flag and the tooltip service domain,
 * fixed to the real phase with debug off. Its setters are private, so these values cannot change
 * after creation. getTooltipSearchUrl builds search URLs from the stored domain.
 */
package com.nhn.naverdic.module.abbyyocr.utils;

public class EnvConfig {
	public static final String REAL_PHASE = "real";
	public static final String STG_PHASE = "stg";
	public static final String DEV_PHASE = "dev";

	private static final String SEARCH_PR_CODE = "dic.app";

	private static EnvConfig envConfig;

	private String mTooltipDomainUrl;

	private String mPhase;

	private boolean mDebug;

	private EnvConfig() {
		mTooltipDomainUrl = "https://tooltip-service.example";
		mPhase = "real";
		mDebug = false;
	}

	/**
	 * The first call creates the instance and applies the same values the constructor already set;
	 * later calls return that same object.
	 */
	public static EnvConfig getInstance() {
		if (envConfig == null) {
			envConfig = new EnvConfig();
			envConfig.setDebug(false);
			envConfig.setPhase(REAL_PHASE);
			envConfig.setTooltipDomainUrl("https://tooltip-service.example");
		}
		return envConfig;
	}

	private void setDebug(boolean debug) {
		this.mDebug = debug;
	}

	public boolean isDebug() {
		return mDebug;
	}

	private void setPhase(String phase) {
		this.mPhase = phase;
	}

	public String getPhase() {
		return mPhase;
	}

	private void setTooltipDomainUrl(String tooltipDomainUrl) {
		this.mTooltipDomainUrl = tooltipDomainUrl;
	}

	/**
	 * For sourceLang "en" and targetLang "ko" this gives the domain followed by
	 * "/data/en/ko/dic.app/".
	 */
	public String getTooltipSearchUrl(String sourceLang, String targetLang) {
		String urlFormatPattern = mTooltipDomainUrl + "/data/%s/%s/%s/";
		return String.format(urlFormatPattern, sourceLang, targetLang, SEARCH_PR_CODE);
	}
}
