/*
 * Implements INidCookieManager on top of an object supplied at runtime. Its methods are called by
 * name through reflection on org.xwalk.core.XWalkCookieManager, with no compile-time reference to
 * that class. Supported operations go through invoke, which turns lookup or call failures into a
 * logged null; the rest throw UnsupportedOperationException. The two-argument setCookie always
 * writes to one fixed URL and flushes right away.
 */
package com.naver.login.core.cookie;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

import com.navercorp.nid.login.cookie.interfaces.INidCookieManager;
import com.navercorp.nid.log.NidLog;

import java.lang.reflect.InvocationTargetException;

@Keep
public class XwhaleCookieManager implements INidCookieManager {
    public final String TAG = "XwhaleCookieManager";
    public Object xWhaleCookieManager;

    public XwhaleCookieManager(Object xWhaleCookieManager) {
        this.xWhaleCookieManager = xWhaleCookieManager;
    }

    // Calls the XWalk cookie manager through reflection; boxed Boolean arguments map to primitive boolean parameters
    public Object invoke(String methodName, Object... args) {
        // With no target object every call returns null.
        if (this.xWhaleCookieManager == null) {
            return null;
        }
        try {
            // A call with no extra arguments passes an empty array, which gives an empty type
            // list, so no-argument methods such as flushCookieStore still resolve.
            Class[] parameterTypes = null;
            if (args != null) {
                parameterTypes = new Class[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Types come from each argument's runtime class, so every argument must be
                    // non-null and the target parameters must match those classes exactly; a
                    // String argument finds a String parameter.
                    Class argClass = args[i].getClass();
                    String name = argClass.getName();
                    if (argClass.equals(Boolean.class)) {
                        parameterTypes[i] = Boolean.TYPE;
                    } else {
                        parameterTypes[i] = Class.forName(name);
                    }
                }
            }
            // getDeclaredMethod sees only methods declared on that class itself, not inherited
            // ones. The result comes back boxed, or as null for a void method.
            return Class.forName("org.xwalk.core.XWalkCookieManager").getDeclaredMethod(methodName, parameterTypes).invoke(this.xWhaleCookieManager, args);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            NidLog.e(this.TAG, e);
            return null;
        }
    }

    @Deprecated
    public boolean acceptCookie() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public boolean acceptThirdPartyCookies(WebView webView) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public boolean allowFileSchemeCookies() {
        // Anything other than a boxed TRUE, including the null from a failed call, reads as false.
        return Boolean.TRUE.equals(invoke("allowFileSchemeCookies"));
    }

    public void flush() {
        invoke("flushCookieStore");
    }

    public String getCookie(String url) {
        String cookie = (String) invoke("getCookie", url);
        // A failed or empty lookup gives "" rather than null, so the null test in
        // copyNidCookiesFromXwalkToNative never fires for this backend.
        return cookie == null ? "" : cookie;
    }

    @Deprecated
    public boolean hasCookies() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public void removeAllCookie() {
        invoke("removeAllCookie", new Object[0]);
    }

    @Deprecated
    public void removeAllCookies(@Nullable ValueCallback<Boolean> valueCallback) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public void removeExpiredCookie() {
        invoke("removeExpiredCookie", new Object[0]);
    }

    public void removeSessionCookie() {
        // Maps to the target's plural removeSessionCookies method.
        invoke("removeSessionCookies", new Object[0]);
    }

    @Deprecated
    public void removeSessionCookies(@Nullable ValueCallback<Boolean> valueCallback) {
        throw new UnsupportedOperationException();
    }

    public void setAcceptCookie(boolean accept) {
        invoke("setAcceptCookie", Boolean.valueOf(accept));
    }

    @Deprecated
    public void setAcceptFileSchemeCookies(boolean accept) {
        invoke("setAcceptFileSchemeCookies", Boolean.valueOf(accept));
    }

    @Deprecated
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        throw new UnsupportedOperationException();
    }

    public void setCookie(String url, String value) {
        // The url argument is ignored. Every value goes to the fixed HTTPS URL constant with a
        // root path and the shared domain attribute appended, and flush then persists it.
        invoke("setCookie", NidCookieManager.URI_HTTPS_NID_NAVER, value + ";path=/;domain=.naver.com");
        flush();
    }

    @Deprecated
    public void setCookie(String url, String value, @Nullable ValueCallback<Boolean> valueCallback) {
        throw new UnsupportedOperationException();
    }
}
