/*
 * Shows a handwriting-input page whose URL comes only from the "hwInputDicUrlIntentKey" extra.
 * When a loaded page matches the Russian or Mongolian search-result pattern, it opens that URL in
 * DicWebviewActivity and, half a second later, moves the WebView back one page. The page can close
 * this screen through the naverdicHWinput bridge.
 */
package com.nhn.android.naverdic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class HwInputSimpleWebviewActivity extends BaseWebviewActivity {

	// ru, mn 사전의 검색 결과 url 패턴
	private final String NAVER_HW_RU_SEARCH_PATTERN = "m.rudic.naver.com/?sLn=kr#search.nhn";
	private final String NAVER_HW_MN_SEARCH_PATTERN = "m.mndic.naver.com/?sLn=kr#search.nhn";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hwinput_simple_webview_activity);

		initWebView();

		/** webview javascript interface 설정 **/
		mWebview.addJavascriptInterface(new NaverdicHwInputForJS(),

				"naverdicHWinput");

		/** activity list에 현재 activity 추가 **/
		addActivityToList(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(R.anim.popup_alpa_in,
				R.anim.right_out_left_in);
	};

	@Override
	protected void creatRes() {
		mWebview = (WebView) findViewById(R.id.hwinput_simple_webview_wv);

		mUrl = getIntent().getStringExtra(
				"hwInputDicUrlIntentKey");
	}

	@Override
	protected boolean customProcessUrl(String url) {
		// No URL is ever claimed here.
		return false;
	}

	@Override
	protected void customActionOnPageFinished(WebView view, String url) {
		super.customActionOnPageFinished(view, url);

		/** url에 NAVER_HW_RU_SEARCH_PATTERN or NAVER_HW_MN_SEARCH_PATTERN이 포함될 경우
		 *  webview 전 페이지로 이동 후 DicWebviewActivity 실행 **/
		if (url.contains(NAVER_HW_RU_SEARCH_PATTERN) || url.contains(NAVER_HW_MN_SEARCH_PATTERN)) {
			// Posting message 0 with a 500 ms delay makes goBack run after the startActivity
			// below, not before it.
			mHandler.sendEmptyMessageDelayed(0, 500);
			
			Intent dicIntent = new Intent(getApplicationContext(),
					DicWebviewActivity.class);
			dicIntent.putExtra("dic_url", url);
			startActivity(dicIntent);
			overridePendingTransition(0, 0);
		}
	}

	// webview JavascriptInterface class
	public class NaverdicHwInputForJS {
		@JavascriptInterface
		/**
		 * webview js에서 IME 닫기 요청 처리 함수
		 */
		public void closeIME() {
			// Bridge calls arrive off the UI thread, so the close is posted as message 1 and
			// onBackPressed runs on the main thread.
			mHandler.sendEmptyMessage(1);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mWebview.goBack();
				break;
				
			case 1:
				onBackPressed();
				break;
			}
		};
	};

}
