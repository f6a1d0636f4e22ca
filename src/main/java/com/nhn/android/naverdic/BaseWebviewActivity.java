package com.nhn.android.naverdic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.nhn.android.naverdic.utils.Global;

import java.util.ArrayList;

/**
 * Base of the older web screens (main, handwriting input, Korean-Japanese translation, web-page
 * translation, speech practice). A subclass sets its content view, then calls initWebView, which
 * asks creatRes for the WebView (mWebview) and the start URL (mUrl), installs the clients that
 * hand each event to the custom* hooks, and loads mUrl.
 */
@SuppressLint("Registered")
public abstract class BaseWebviewActivity extends AppCompatActivity {

	/** The older screens that are open; removeAllActivityFromList finishes them all. */
	private static final ArrayList<Activity> sActivityList = new ArrayList<Activity>();

	protected WebView mWebview;
	protected String mUrl;
	protected ProgressBar mProgress;
	protected boolean isStartedByWelcomePage = false;
	/** While true, a link to the dictionary home opens the main screen instead of this WebView. */
	protected boolean isProcessNaverHomeURL = true;

	/** True from onPause to onResume: the screen is not in front. */
	protected boolean isBackground = false;

	/** 1 uses the WebView cache as usual; any other value loads every page from the network. */
	private int mCacheMode = 0;
	/** Whether the page can be zoomed by pinching. */
	private boolean mZoomable = false;

	/** Sets mWebview and mUrl (and mProgress if the screen has one). Called from initWebView. */
	protected abstract void creatRes();

	/** Returns true when the screen handles the URL itself, so the WebView does not load it. */
	protected abstract boolean customProcessUrl(String url);

	protected void setMyCacheMode(int mode) {
		mCacheMode = mode;
	}

	/** Call before initWebView. */
	protected void setMyZoomable(boolean zoomable) {
		mZoomable = zoomable;
	}

	/** Same as isProcessNaverHomeURL: whether links to the dictionary home open the main screen. */
	protected void setIsFilteringNaverHomeUrl(boolean filtering) {
		isProcessNaverHomeURL = filtering;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView() {
		creatRes();
		if (mWebview == null) {
			return;
		}
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(mCacheMode == 1 ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(mZoomable);
		settings.setBuiltInZoomControls(mZoomable);
		settings.setDisplayZoomControls(false);

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isProcessNaverHomeURL && url.contains(Global.NAVER_DIC_HOME_URL)) {
					Intent homeIntent = new Intent(getApplicationContext(), MainWebviewActivity.class);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeIntent);
					return true;
				}
				return customProcessUrl(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (mProgress != null) {
					mProgress.setVisibility(View.VISIBLE);
				}
				customActionOnPageStart(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				customActionOnLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mProgress != null) {
					mProgress.setVisibility(View.GONE);
				}
				customActionOnPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				customReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				customReceivedSslError(view, handler, error);
			}
		});

		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (mProgress != null) {
					mProgress.setProgress(newProgress);
				}
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				customConsoleMessage(consoleMessage);
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				customShowCustomview(view, callback);
			}

			@Override
			public void onHideCustomView() {
				customHideCustomview();
			}

			@Override
			public View getVideoLoadingProgressView() {
				View view = customGetVideoLoadingProgressView();
				return view != null ? view : super.getVideoLoadingProgressView();
			}
		});

		if (mUrl != null) {
			mWebview.loadUrl(mUrl);
		}
	}

	protected void customActionOnPageStart(WebView view, String url) {
	}

	protected void customActionOnLoadResource(WebView view, String url) {
	}

	protected void customActionOnPageFinished(WebView view, String url) {
	}

	protected void customReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	/** Certificate errors are not passed over: the load is cancelled. */
	protected void customReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	protected void customConsoleMessage(ConsoleMessage consoleMessage) {
	}

	protected void customShowCustomview(View view, WebChromeClient.CustomViewCallback callback) {
	}

	protected void customHideCustomview() {
	}

	protected View customGetVideoLoadingProgressView() {
		return null;
	}

	/** Adds a screen to the list of open older screens. */
	protected static void addActivityToList(Activity activity) {
		if (!sActivityList.contains(activity)) {
			sActivityList.add(activity);
		}
	}

	/** Finishes every screen in the list and empties it. */
	protected static void removeAllActivityFromList() {
		for (Activity activity : new ArrayList<Activity>(sActivityList)) {
			activity.finish();
		}
		sActivityList.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isBackground = false;
	}

	@Override
	protected void onPause() {
		isBackground = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		sActivityList.remove(this);
		if (mWebview != null) {
			mWebview.stopLoading();
		}
		super.onDestroy();
	}
}
