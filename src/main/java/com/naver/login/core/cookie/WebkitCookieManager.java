/*
 * Implements INidCookieManager as a thin pass-through to the platform WebView cookie store. Each
 * method fetches CookieManager.getInstance() at call time and forwards its arguments unchanged.
 * Every instance therefore shares the one process-wide store and holds no state of its own.
 * Methods marked for API 21 must run only on that level or higher.
 */
package com.naver.login.core.cookie;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.navercorp.nid.login.cookie.interfaces.INidCookieManager;

@Keep
public class WebkitCookieManager implements INidCookieManager {
    public WebkitCookieManager() {
    }

    public boolean acceptCookie() {
        return CookieManager.getInstance().acceptCookie();
    }

    @RequiresApi(api = 21)
    public boolean acceptThirdPartyCookies(WebView webView) {
        return CookieManager.getInstance().acceptThirdPartyCookies(webView);
    }

    public boolean allowFileSchemeCookies() {
        return CookieManager.getInstance().allowFileSchemeCookies();
    }

    @RequiresApi(api = 21)
    public void flush() {
        // Writes cookies held in memory to persistent storage, so values set just before survive a
        // process exit.
        CookieManager.getInstance().flush();
    }

    public String getCookie(String url) {
        // The platform returns null when the URL has no cookies, which callers such as
        // copyNidCookiesFromXwalkToNative test for.
        return CookieManager.getInstance().getCookie(url);
    }

    public boolean hasCookies() {
        return CookieManager.getInstance().hasCookies();
    }

    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    @RequiresApi(api = 21)
    public void removeAllCookies(@Nullable ValueCallback<Boolean> valueCallback) {
        // Runs asynchronously; the callback, if given, receives whether any cookie was removed.
        CookieManager.getInstance().removeAllCookies(valueCallback);
    }

    public void removeExpiredCookie() {
        CookieManager.getInstance().removeExpiredCookie();
    }

    public void removeSessionCookie() {
        CookieManager.getInstance().removeSessionCookie();
    }

    @RequiresApi(api = 21)
    public void removeSessionCookies(@Nullable ValueCallback<Boolean> valueCallback) {
        CookieManager.getInstance().removeSessionCookies(valueCallback);
    }

    public void setAcceptCookie(boolean accept) {
        CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setAcceptFileSchemeCookies(boolean accept) {
        CookieManager.getInstance().setAcceptFileSchemeCookies(accept);
    }

    @RequiresApi(api = 21)
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
    }

    public void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    @RequiresApi(api = 21)
    public void setCookie(String url, String value, @Nullable ValueCallback<Boolean> valueCallback) {
        // The callback runs later with whether the cookie was set, and it may be null.
        CookieManager.getInstance().setCookie(url, value, valueCallback);
    }
}
