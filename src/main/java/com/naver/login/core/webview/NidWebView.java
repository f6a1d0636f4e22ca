/*
 * Adapts a platform WebView to INidWebView: the constructor creates one WebView for the given
 * context, and every interface method forwards to it unchanged, except the two client setters,
 * which first unwrap the platform client from the wrapper. Because getView returns that same
 * instance, the view placed in the layout and the one driven through this interface are always the
 * same object.
 */
package com.naver.login.core.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

public class NidWebView implements INidWebView {
    /**
     * Assigned only in the constructor, so each wrapper owns exactly one WebView for its whole
     * life.
     */
    private WebView webView;

    public NidWebView(Context context) {
        webView = new WebView(context);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void destroy() {
        // After this the wrapped WebView must not be used again; the wrapper keeps the reference,
        // so callers must drop the wrapper too.
        webView.destroy();
    }

    /**
     * The platform method only exists from API 19; callers must check the SDK level before
     * calling.
     */
    @Override
    @RequiresApi(19)
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public WebSettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Requires API 11; the annotation leaves the SDK check to callers.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        webView.onPause();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void pauseTimers() {
        webView.pauseTimers();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    @Override
    public void resumeTimers() {
        webView.resumeTimers();
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        webView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setLayerType(int layerType, Paint paint) {
        webView.setLayerType(layerType, paint);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(INidWebChromeClient client) {
        // The wrapper is dereferenced here, so a null client throws NullPointerException rather
        // than clearing the chrome client.
        webView.setWebChromeClient(client.getWebChromeClient());
    }

    @Override
    public void setWebViewClient(INidWebViewClient client) {
        webView.setWebViewClient(client.getWebViewClient());
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }
}
