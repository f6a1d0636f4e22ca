/*
 * Holds the app's process-wide settings (server endpoint bases, release phase, debug flag and
 * product type) in one lazily created instance. On first use, getInstance fills every field
 * through private setters, so afterwards only setProductType can change a value. The two getters
 * that take arguments build a fixed query string onto their base URL each time they are called.
 */
package com.nhn.android.naverdic.utils;

import android.text.TextUtils;

import com.nhn.android.naverdic.DictApplication;

public class AppConfigUtil {

	/**
	 * Phase names. REAL_PHASE is both the field default and the value getInstance sets.
	 */
	public static final String REAL_PHASE = "real";
	public static final String STG_PHASE = "stg";
	public static final String DEV_PHASE = "dev";

	public static final String SMOBILE_PRODUCT_TYPE = "smobile";

	/**
	 * The single shared instance, created on the first getInstance call and never replaced.
	 */
	private static AppConfigUtil appConfig = null;

	/**
	 * These three initial URLs match what getInstance sets. The two URL fields without an
	 * initializer stay null until getInstance sets them.
	 */
	private String mDictHotAndNewConfigUrl = "https://dict.naver.com/getHotAndNewDictlist.dict";
	private String mGallaNoUrl = "https://dict.naver.com/getdictlist.dict";
	private String mPelnoTixSettingPageUrl = "https://dict.naver.com/favoritelist.dict";
	private String mSettingDictPushInfoListUrl;
	private String mEventPopupInfoUrl;
	private String mPhase = REAL_PHASE;
	private String mProductType = "googleplay";
	private boolean mDebug = false;

	private AppConfigUtil() {
	}

	/**
	 * Creates and fills the instance on the first call. Later calls return that same object
	 * unchanged.
	 */
	public static AppConfigUtil getInstance() {
		if (appConfig == null) {
			appConfig = new AppConfigUtil();
			appConfig.setDictHotAndNewConfigUrl("https://dict.naver.com/getHotAndNewDictlist.dict");
			appConfig.setGallaNoUrl("https://dict.naver.com/getdictlist.dict");
			appConfig.setPhase(REAL_PHASE);
			appConfig.setDebug(false);
			appConfig.setPelnoTixSettingPageUrl("https://dict.naver.com/favoritelist.dict");
			appConfig.setSettingDictPushInfoListUrl("https://dict.naver.com/naverdicapp_push_setting_info.json");
			appConfig.setProductType("googleplay");
			appConfig.setEventPopupInfoUrl("https://dict.naver.com/app/dict/static-assets/naverdicapp_popup_message.json");
		}

		return appConfig;
	}

	private void setEventPopupInfoUrl(String eventPopupInfoUrl) {
		this.mEventPopupInfoUrl = eventPopupInfoUrl;
	}

	public String getEventPopupInfoUrl() {
		return mEventPopupInfoUrl;
	}

	private void setPelnoTixSettingPageUrl(String pelnoTixSettingPageUrl) {
		this.mPelnoTixSettingPageUrl = pelnoTixSettingPageUrl;
	}

	public String getPelnoTixSettingPageUrl() {
		return mPelnoTixSettingPageUrl;
	}

	private void setDictHotAndNewConfigUrl(String dictHotAndNewConfigUrl) {
		this.mDictHotAndNewConfigUrl = dictHotAndNewConfigUrl;
	}

	/**
	 * Example: langCd "ko" and versionCode "300" give the base URL followed by
	 * ?os_code=ko&os_type=android&app_name=naverdicapp&app_version=300. Both values are inserted
	 * as given, without URL encoding.
	 */
	public String getDictHotAndNewConfigUrl(String langCd, String versionCode) {
		return mDictHotAndNewConfigUrl + "?os_code=" + langCd + "&os_type=android&app_name=naverdicapp&app_version=" + versionCode;
	}

	private void setGallaNoUrl(String gallaNoUrl) {
		this.mGallaNoUrl = gallaNoUrl;
	}

	/**
	 * Builds the same query shape as getDictHotAndNewConfigUrl, but os_code comes from
	 * DictApplication's current language code on every call, so the URL follows a language change.
	 */
	public String getGallaNoUrl(String versionCode) {
		return mGallaNoUrl + "?os_code=" + DictApplication.Companion.getCurrentLangCode() + "&os_type=android&app_name=naverdicapp&app_version=" + versionCode;
	}

	private void setSettingDictPushInfoListUrl(String settingDictPushInfoListUrl) {
		this.mSettingDictPushInfoListUrl = settingDictPushInfoListUrl;
	}

	public String getSettingDictPushInfoListUrl() {
		return mSettingDictPushInfoListUrl;
	}

	/**
	 * Null or empty input is ignored and the previous phase is kept.
	 */
	private void setPhase(String phase) {
		if (phase != null && phase.length() > 0) {
			mPhase = phase;
		}
	}

	private void setDebug(boolean isDebug) {
		mDebug = isDebug;
	}

	public String getPhase() {
		return mPhase;
	}

	public boolean isDebug() {
		return mDebug;
	}

	/**
	 * The only public setter. A null or empty type leaves the current value (initially googleplay)
	 * in place.
	 */
	public void setProductType(String productType) {
		if (!TextUtils.isEmpty(productType)) {
			this.mProductType = productType;
		}
	}

	public String getProductType() {
		return mProductType;
	}
}
