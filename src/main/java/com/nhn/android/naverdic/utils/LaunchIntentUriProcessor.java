/*
 * Turns a launch URI into a jump to one of the app's web screens. process reads the launchingPage
 * query parameter and picks a target. The chosen goto method starts a WebView activity with the
 * page URL as an extra, then finishes the launching activity with no transition animation. Page
 * URLs carried in the URI arrive Base64-encoded and are decoded first. If a decoded URL starts
 * with javascript, or (for the dictionary and speech pages) lies outside naver.com, the activity
 * is finished and the Application's onTerminate is called instead of opening anything.
 */
package com.nhn.android.naverdic.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.nhn.android.naverdic.DicWebviewActivity;
import com.nhn.android.naverdic.SpeechPracticeWebviewActivity;
import com.nhn.android.naverdic.WebTransDetailWebviewActivity;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;

import java.util.Locale;
import java.util.regex.Pattern;

public class LaunchIntentUriProcessor {

	private static final String LAUNCHING_PAGE_FLAG = "launchingPage";
	private static final String COMMON_DICT_PAGE_TPE = "commonDict";
	private static final String WEB_TRANS_MAIN_PAGE_TYPE = "webTransMain";
	private static final String WEB_TRANS_DETAIL_PAGE_TYPE = "webTrans";
	private static final String KR_JP_TRANS_PAGE_TYPE = "krjptrans";
	private static final String SPEECH_PRACTICE_PAGE_TYPE = "speechPractice";

	private static final String DICT_URL_FLAG = "dictUrl";
	private static final String POPUP_LAYER_FLAG = "popupLayer";

	private static final String TRANS_URL_FLAG = "transurl";
	private static final String TRANS_TYPE_FLAG = "transType";

	private final Activity mActivity;

	public LaunchIntentUriProcessor(final Activity activity) {
		mActivity = activity;
	}

	/**
	 * Returns true when the URI was handled, including when it was rejected and the activity
	 * finished. Returns false for a null URI, a missing or unknown launchingPage, or a speech
	 * practice link whose dictUrl is empty or not valid Base64, so the caller carries on normally.
	 */
	public boolean process(final Uri uri) {
		boolean isProcessed = false;
		if (uri != null) {
			String lanchingPage = uri.getQueryParameter(LAUNCHING_PAGE_FLAG);

			if (lanchingPage != null) {
				switch (lanchingPage) {
					case KR_JP_TRANS_PAGE_TYPE:
						gotoKrJpTransPage();
						isProcessed = true;
						break;
					case WEB_TRANS_DETAIL_PAGE_TYPE:
						gotoWebTransDetailPage(uri);
						isProcessed = true;
						break;
					case WEB_TRANS_MAIN_PAGE_TYPE:
						gotoWebTransMainPage();
						isProcessed = true;
						break;
					case COMMON_DICT_PAGE_TPE:
						gotoCommonPage(uri);
						isProcessed = true;
						break;
					case SPEECH_PRACTICE_PAGE_TYPE:
						// Unlike gotoCommonPage, there is no home-page fallback here: a missing or
						// bad value leaves the URI unprocessed.
						String speechPracticeUrl = uri.getQueryParameter(DICT_URL_FLAG);
						if (!TextUtils.isEmpty(speechPracticeUrl)) {
							String popupUrl;
							try {
								// Flag 0 is Base64.DEFAULT. Invalid input throws
								// IllegalArgumentException, which is caught to break out with
								// isProcessed still false.
								popupUrl = new String(Base64.decode(speechPracticeUrl, 0));
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								break;
							}

							if (isHackUrl(popupUrl) || !isNaverDomainUrl(popupUrl)) {
								mActivity.finish();
								mActivity.getApplication().onTerminate();
							} else {
								gotoSpeechPracticePage(popupUrl);
							}

							isProcessed = true;
						}
						break;
				}
			}
		}
		return isProcessed;
	}

	private void gotoKrJpTransPage() {
		Intent dicIntent = new Intent(mActivity, DicWebviewActivity.class);

		String krJpTransMainPageUrl = Global.KR_JP_TRANS_MAIN_PAGE_URL;
		// dic_url is the extra key that every DicWebviewActivity launch in this class uses for the
		// page to load.
		dicIntent.putExtra("dic_url", krJpTransMainPageUrl);

		mActivity.startActivity(dicIntent);
		mActivity.overridePendingTransition(0, 0);
		mActivity.finish();
	}

	private void gotoCommonPage(final Uri uri) {
		String dictUrl = uri.getQueryParameter(DICT_URL_FLAG);

		if (dictUrl != null) {
			try {
				// If decoding throws, no assignment has happened, so dictUrl still holds the raw
				// parameter and the retry works on the original text.
				dictUrl = new String(Base64.decode(dictUrl, 0));
			} catch (Exception e) {
				e.printStackTrace();

				try {
					// A '+' in Base64 text can come back as a space after query decoding, so
					// spaces are turned back into '+' before the second attempt. If that also
					// fails, the home URL is used.
					dictUrl = new String(Base64.decode(dictUrl.replace(" ", "+"), 0));
				} catch (Exception ex) {
					dictUrl = Global.NAVER_DIC_HOME_URL;
					ex.printStackTrace();
				}
			}
		} else {
			dictUrl = Global.NAVER_DIC_HOME_URL;
		}

		boolean isHackUrl = isHackUrl(dictUrl);

		if (!isNaverDomainUrl(dictUrl) | isHackUrl) {
			mActivity.finish();
			mActivity.getApplication().onTerminate();
		} else {
			String popupLayer = uri.getQueryParameter(POPUP_LAYER_FLAG);
			Intent commonDictIntent = new Intent(mActivity, DicWebviewActivity.class);
			commonDictIntent.putExtra(Global.IS_STARTED_BY_WELCOMEPAGE_INTENT_KEY, true);
			commonDictIntent.putExtra("dic_url", dictUrl);
			// popupLayer is null when the URI lacks it and is passed on as is.
			commonDictIntent.putExtra(POPUP_LAYER_FLAG, popupLayer);
			mActivity.startActivity(commonDictIntent);
			mActivity.overridePendingTransition(0, 0);
			mActivity.finish();
		}
	}

	private void gotoWebTransMainPage() {
		Intent dicIntent = new Intent(mActivity, DicWebviewActivity.class);

		String transMainPageUrl = Global.WEBTRANS_MAIN_URL + "?locale=" + BaseUtil.getSystemLanguageValue() + "&gnb=on";
		dicIntent.putExtra("dic_url", transMainPageUrl);

		mActivity.startActivity(dicIntent);
		mActivity.overridePendingTransition(0, 0);
		mActivity.finish();
	}

	/**
	 * Any exception while reading or decoding transurl sends the user to the translation main page
	 * instead. Only the javascript check is applied to the decoded URL here, not the domain check.
	 */
	private void gotoWebTransDetailPage(final Uri uri) {
		Intent intent = new Intent(mActivity, WebTransDetailWebviewActivity.class);

		try {
			//디코딩.
			String transURL = uri.getQueryParameter(TRANS_URL_FLAG);
			String decodeURL = new String(Base64.decode(transURL, 0));

			if (isHackUrl(decodeURL)) {
				mActivity.finish();
				mActivity.getApplication().onTerminate();
				return;
			} else {
				intent.putExtra(TRANS_URL_FLAG, decodeURL);
			}

			// transType is optional and is forwarded only when non-empty.
			String transType = uri.getQueryParameter(TRANS_TYPE_FLAG);
			if (!TextUtils.isEmpty(transType)) {
				intent.putExtra(TRANS_TYPE_FLAG, transType);
			}
		} catch (Exception ex) {
			gotoWebTransMainPage(); //잘못된 입력이 올 경우 번역 메인 화면으로 치환
			return;
		}

		// startedByWelcomePage flag.
		intent.putExtra(Global.IS_STARTED_BY_WELCOMEPAGE_INTENT_KEY, true);

		mActivity.startActivity(intent);

		mActivity.overridePendingTransition(0, 0);
		mActivity.finish();
	}

	private void gotoSpeechPracticePage(final String speechPracticePageUrl) {
		Intent speechPracticeIntent = new Intent(mActivity, SpeechPracticeWebviewActivity.class);
		speechPracticeIntent.putExtra("SPEECH_PRACTICE_EXTRA_URL_TAG", speechPracticePageUrl);

		mActivity.startActivity(speechPracticeIntent);

		mActivity.overridePendingTransition(0, 0);
		mActivity.finish();
	}

	/**
	 * Lower-cases with an English locale and trims first, so variants such as "  JavaScript:" are
	 * caught too.
	 */
	private boolean isHackUrl(final String url) {
		return url.toLowerCase(Locale.ENGLISH).trim().startsWith("javascript");
	}

	private boolean isNaverDomainUrl(final String str) {
		String patternStr = "^(http|https)://([0-9\\-A-Za-z]+\\.)*naver\\.com([:/?#].*)?";
		return Pattern.matches(patternStr, str);
	}

}
