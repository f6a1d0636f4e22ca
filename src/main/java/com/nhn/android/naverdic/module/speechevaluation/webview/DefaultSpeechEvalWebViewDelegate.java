/*
 * Wraps one android WebView, created in the constructor, behind the ISpeechEvalWebViewDelegate
 * interface so callers never handle the WebView type. Most methods forward straight to that
 * WebView. The client setters, getSettings and getHitTestResult instead wrap the platform object
 * in an adapter or in the inner WebViewHitTestResult. getView returns that same WebView for
 * placing into a layout, so the delegate and the on-screen view share all state.
 */
package com.nhn.android.naverdic.module.speechevaluation.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import webadapter.WebChromeClientAdapter;
import webadapter.WebSettingsAdapter;
import webadapter.WebViewClientAdapter;

public class DefaultSpeechEvalWebViewDelegate implements ISpeechEvalWebViewDelegate {

    public WebView webView;

    public DefaultSpeechEvalWebViewDelegate(Context context) {
        webView = new WebView(context);
    }

    @Override
    public void setWebViewClient(ISpeechEvalWebViewClient webViewClient) {
        // A null client is passed through as null, which removes any client set earlier.
        WebViewClientAdapter client = webViewClient != null ? new WebViewClientAdapter(webViewClient) : null;
        webView.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(ISpeechEvalWebChromeClient webChromeClient) {
        WebChromeClientAdapter client = webChromeClient != null ? new WebChromeClientAdapter(webChromeClient) : null;
        webView.setWebChromeClient(client);
    }

    @Override
    public ISpeechEvalWebViewDelegate.HitTestResult getHitTestResult() {
        // A new wrapper is built on each call around the WebView's current result, so it reflects
        // only the latest touch.
        return new WebViewHitTestResult(webView.getHitTestResult());
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean flag) {
        // CookieManager is a process-wide singleton, but this flag is stored for this WebView
        // only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, flag);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean b) {
        webView.setVerticalScrollbarOverlay(b);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean b) {
        webView.setHorizontalScrollbarOverlay(b);
    }

    @Override
    public void setLayerType(int type, Paint paint) {
        webView.setLayerType(type, paint);
    }

    @Override
    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener onCreateContextMenuListener) {
        webView.setOnCreateContextMenuListener(onCreateContextMenuListener);
    }

    @Override
    public ISpeechEvalWebSettingsDelegate getSettings() {
        // Each call returns a new adapter over the same WebSettings object, so changes made
        // through any of them apply to this WebView.
        return new WebSettingsAdapter(webView.getSettings());
    }

    @Override
    public void destroy() {
        // After destroy the WebView must not be used again. This delegate still holds the
        // reference, so callers should drop the delegate too.
        webView.destroy();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object jsInterfaceObject, String name) {
        // The object's methods become callable from page JavaScript under the given name. On
        // current platform levels, only methods annotated @JavascriptInterface are exposed.
        webView.addJavascriptInterface(jsInterfaceObject, name);
    }

    @Override
    public void evaluateJavascript(String javaScript, ValueCallback<String> resultCallback) {
        // The callback receives the script's result as a JSON string on the UI thread.
        webView.evaluateJavascript(javaScript, resultCallback);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // This is a static WebView call, so it switches debugging for every WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public View getView() {
        return webView;
    }

    /**
     * This is an inner, non-static class, so each result also keeps a reference to the enclosing
     * delegate.
     */
    public class WebViewHitTestResult implements ISpeechEvalWebViewDelegate.HitTestResult {
        public WebView.HitTestResult hitTestResult;

        public WebViewHitTestResult(WebView.HitTestResult hitTestResult) {
            this.hitTestResult = hitTestResult;
        }

        @Override
        public String getExtra() {
            return hitTestResult.getExtra();
        }

        @Override
        public int getType() {
            return hitTestResult.getType();
        }
    }
}
