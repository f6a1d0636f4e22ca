/*
 * Declares a cookie-store contract for web content: reading and writing cookies by URL, switching
 * whether all cookies, file-scheme cookies and a given WebView's third-party cookies are accepted,
 * and clearing all, session or expired cookies. Several of the clear and set operations have a
 * second form that reports its outcome through a nullable ValueCallback.
 */
package com.navercorp.nid.login.cookie.interfaces;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

@Keep
public interface INidCookieManager {
    boolean acceptCookie();

    boolean acceptThirdPartyCookies(WebView webView);

    boolean allowFileSchemeCookies();

    void flush();

    String getCookie(String url);

    boolean hasCookies();

    void removeAllCookie();

    void removeAllCookies(@Nullable ValueCallback<Boolean> valueCallback);

    void removeExpiredCookie();

    void removeSessionCookie();

    void removeSessionCookies(@Nullable ValueCallback<Boolean> valueCallback);

    void setAcceptCookie(boolean accept);

    void setAcceptFileSchemeCookies(boolean accept);

    void setAcceptThirdPartyCookies(WebView webView, boolean accept);

    void setCookie(String url, String value);

    void setCookie(String url, String value, @Nullable ValueCallback<Boolean> valueCallback);
}
