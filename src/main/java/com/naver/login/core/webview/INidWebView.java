/*
 * Defines the web view operations the login screens call, mostly mirroring android.webkit.WebView
 * one to one. getView exposes the underlying View for placing in a layout, and the two client
 * setters take INidWebChromeClient and INidWebViewClient wrappers rather than platform client
 * objects, leaving the implementation to unwrap them.
 */
package com.naver.login.core.webview;

import android.graphics.Paint;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import java.util.Map;

public interface INidWebView {
    void addJavascriptInterface(Object object, String name);

    boolean canGoBack();

    boolean canGoForward();

    void destroy();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    WebSettings getSettings();

    String getUrl();

    View getView();

    void goBack();

    void goForward();

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void onPause();

    void onResume();

    void pauseTimers();

    void reload();

    void removeAllViews();

    void resumeTimers();

    void setDownloadListener(DownloadListener listener);

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setLayerType(int layerType, Paint paint);

    void setVerticalScrollbarOverlay(boolean overlay);

    /**
     * Implementations receive the wrapper and decide which platform client it maps to.
     */
    void setWebChromeClient(INidWebChromeClient client);

    void setWebViewClient(INidWebViewClient client);

    void stopLoading();
}
