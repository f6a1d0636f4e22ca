/*
 * Applies the app's shared WebView settings. It extends the user agent with two app identification
 * tokens and turns on JavaScript, DOM storage, database storage and file access. It also fixes
 * text zoom and enables video autoplay where the platform supports them.
 */
package com.nhn.android.naverdic.utils;

import android.os.Build;
import android.webkit.WebSettings;

import com.nhn.android.naverdic.BaseApplication;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;

public class WebViewUtil {


	public static void configureCommonWebSettings(final WebSettings ws) {
		String[] versionCodeAndName = BaseUtil.getAppVersionCodeAndName(BaseApplication.getBaseApplication().getApplicationContext());

		final String deviceOSVersion = "Android OS " + Build.VERSION.RELEASE;
		final String deviceModel = Build.MODEL;
		final String USER_AGENT_PREVIOUS_KEY = "NAVER(inapp; naverdicapp; 100; " + versionCodeAndName[1] + ")";
		final String USER_AGENT_KEY = "nApps(" + deviceOSVersion + ";" + deviceModel + ";naverdicapp;" + versionCodeAndName[1] + ")";

		// Appends to the current agent string, so calling this twice on the same settings adds the
		// tokens twice. Example: Android 10 on model M1 with version 2.0 adds NAVER(inapp;
		// naverdicapp; 100; 2.0) nApps(Android OS 10;M1;naverdicapp;2.0).
		String ua = ws.getUserAgentString() + " " + USER_AGENT_PREVIOUS_KEY + " " + USER_AGENT_KEY;
		ws.setUserAgentString(ua);

		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(false);
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		ws.setSavePassword(false);
		ws.setDefaultTextEncodingName("EUC-KR");

		ws.setAllowFileAccess(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setDatabaseEnabled(true);
		ws.setDatabasePath("/data/data/" + BaseApplication.getBaseApplication().getApplicationContext().getPackageName() + "/databases/");
		ws.setDomStorageEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 글자크기 조절
		if (BaseUtil.isGreaterThanHoneycomb()) {
			// Pins text at 100% so the system font size does not rescale the page.
			ws.setTextZoom(100);
		}

		// support video auto playback.
		if (Build.VERSION.SDK_INT >= 17) {
			// This setter exists only from API 17, hence the version check.
			ws.setMediaPlaybackRequiresUserGesture(false);
		}
	}
}
