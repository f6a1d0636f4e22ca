/*
 * Declares the operations a login web view wrapper must offer: page loading and posting,
 * navigation history, URL filters with listeners, JavaScript bridges and evaluation, cookies,
 * settings and lifecycle forwarding. Callers get an implementation from a WebService's
 * createWebViewDelegte and place the View returned by getView in their own layout.
 */
package com.naver.login.core.webkit;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import lib.login.sdk.core.web.view.LoadingStateListener;
import lib.login.sdk.core.web.view.UrlFilterListener;
import lib.login.sdk.core.web.view.UrlPattern;

import java.util.Map;

@Keep
public interface INidWebViewDelegate {

    View getView();

    void loadUrl(String url);

    void stopLoading();

    boolean goBackBy();

    void postUrl(String url, byte[] postData);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void addUrlFilter(UrlFilter urlFilter, UrlFilterListener listener);

    void addUrlFilter(UrlPattern filter, UrlFilterListener listener);

    /**
     * Each addUrlFilter overload pairs a filter, given either as a UrlFilter or a UrlPattern, with
     * a listener; these two also take a WebLoadingState.
     */
    void addUrlFilter(WebLoadingState styleInfo, UrlFilter urlFilter, UrlFilterListener listener);

    void addUrlFilter(WebLoadingState styleInfo, UrlPattern filter, UrlFilterListener listener);

    void clearHistory();

    void addJSListener(Object jsInterface);

    void addPatternFilter(String pattern, UrlFilterListener listener);

    void removeCookie(String url, String... cookies);

    void destroy();

    void reload();

    boolean canGoBack();

    void goBack();

    void evaluateJavascript(String javascript, ValueCallback<String> callback);

    void onResume();

    void onPause();

    void setLoadingStateListener(LoadingStateListener listener);

    void setWebSettings(Map<String, Object> map);

    String getUrl();

    String getCookie(String key);

    void setCookie(String key, String cookie);
}
