/*
 * Collects app-wide constants as static fields: service URLs and host fragments, tracking and
 * login codes, preference keys and an intent key. Several URL fields are not final, so any code in
 * the app can reassign them, and later readers see the new value.
 */
package com.nhn.android.naverdic.utils;

public class Global {
	/*
	 * APP 정보
	 */
	public static final String APP_CODE = "dic";

	public static final int APP_VERSION_DICT_SELECTOR_ADDED = 200;

	public static final String KEY_SHOW_NOTICE_INFO_POPUP = "shownoticeinfopopup";

	/*
	 * Naver dic home url.
	 */
	public static String NAVER_DIC_HOME_URL = "https://dict.naver.com/?ref=nvdicapp";

	// Pages of the dictionary blog stay in the main screen's WebView.
	public static String NAVER_DIC_HOME_BLOG_URL_PATTERN = "blog.naver.com";

	// Handwriting input pages (Hanja, Chinese, Japanese dictionaries).
	public static String NAVER_HANJA_DIC_HANDWRITE_URL = "http://m.hanja.naver.com/html/mobile/hanja_writing.html";
	public static String NAVER_CN_DIC_HANDWRITE_URL = "http://m.cndic.naver.com/html/writing.html";
	public static String NAVER_JP_DIC_HANDWRITE_URL = "http://m.jpdic.naver.com/ime.nhn";

	/**
	 * Opened directly by LaunchIntentUriProcessor for the krjptrans launching page.
	 */
	public static String KR_JP_TRANS_MAIN_PAGE_URL = "https://ja.dict.naver.com/talk.nhn";
	/**
	 * These are prefixes. The text to translate is appended after q=, and the type parameter
	 * selects the direction, kr2jp or jp2kr.
	 */
	public static String KR_JP_TRANS_DETAIL_PAGE_URL = "https://ja.dict.naver.com/talk.nhn?type=kr2jp&auto=1&q=";
	public static String JP_KR_TRANS_DETAIL_PAGE_URL = "https://ja.dict.naver.com/talk.nhn?type=jp2kr&auto=1&q=";

	// for web translation url.
	public static String WEBTRANS_MAIN_URL = "http://app.translate.naver.com/";
	/**
	 * The host part of WEBTRANS_MAIN_URL, without scheme or path.
	 */
	public static String WEBTRANS_MAIN_URL_PATTERN = "app.translate.naver.com";

	// for webtrans favorite.
	public static String WEBTRANS_BOOKMARK_URL = "http://app.translate.naver.com/m/add_ajax.dic";

	public static final String NAVER_LOGIN_SVC = "naverdicapp";

	// NSC
	public static String NSC = "androidapp.dic";
	public static final String NSC_KJ_WEBTRANS = "Mjpdic.apptrans";

	/**
	 * Report form on the help site. It uses the same serviceNo as HELP_URL.
	 */
	public static final String REPORT_URL = "https://m.help.naver.com/support/issue/report.nhn?serviceNo=5609";

	public static String PRON_EVAL_URL = "http://ncall.navercorp.com/eduvoice";

	// Help page URL
	public static final String HELP_URL = "https://m.help.naver.com/support/service/main.nhn?serviceNo=5609";

	public static final String NAVER_ALL_APPS = "https://m.naver.com/services.html?t=app";

	/**
	 * A market: scheme link, which opens the app's store listing instead of a web page.
	 */
	public static final String NAVER_DIC_UPDATE_URL_GOOGLEPLAY = "market://details?id=com.nhn.android.naverdic";

	public static final String NAVER_TERM_ARGEE_PAGE = "https://nid.naver.com/mobile/user/help/termAgree.nhn?m=viewTermAgree3";

	/**
	 * Host name only, the same host used in REPORT_URL and HELP_URL.
	 */
	public static final String HELP_REPORT_URL_HOST = "m.help.naver.com";

	/* NELO param. */
	public static final String NELO_APP_ID = "naverdic-android-app";
	/**
	 * Host without scheme. NELO_SERVER_PORT supplies the port separately.
	 */
	public static final String NELO_REPORT_SERVER = "nelo2-col.navercorp.com";
	public static final int NELO_SERVER_PORT = 10006;

	/*
	 * User Agent
	 */
	public static final String USER_AGENT_KEY_APP_NAME = "naverdicapp";

	/*
	 * SharedPreference
	 */
	public static final String SHARED_PRE_NAME_NAVER_DIC_APP = "naverdicapp";
	/**
	 * Paired keys: one for a version name string and one for a version code.
	 */
	public static final String SHARED_PRE_UPDATED_VERSION_NAME = "updated_version_name";
	public static final String SHARED_PRE_UPDATED_VERSION_CODE = "updated_version_code";

	/*
	 * Naver apps
	 */
	static final String NAVER_APP_DOWNLOAD_URL = "http://m.androidapp.naver.com/naverapp.html";

	/*
	 * Intent param.
	 */
	public static final String IS_STARTED_BY_WELCOMEPAGE_INTENT_KEY = "isStartedByWelcomePage";
}
