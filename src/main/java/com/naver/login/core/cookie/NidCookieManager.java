/*
 * Wraps one INidCookieManager backend behind a lazily created singleton and adds login-cookie
 * helpers on top of it. init chooses the backend once: either the platform WebView cookie store or
 * a reflection wrapper around a supplied object. Every delegating method dereferences that field,
 * so init must run before any of them. getNidCookie and getSAutoCookie go through getAllNidCookie,
 * which removes expired cookies first, and then split the returned "name=value; name=value"
 * string. removeNidCookie and removeNNBCookie delete cookies by writing the same names back with a
 * past expiry date.
 */
package com.naver.login.core.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;

import androidx.annotation.RequiresApi;

import com.naver.login.core.NidLoginDefine;

import androidx.annotation.Nullable;

import com.navercorp.nid.login.cookie.interfaces.INidCookieManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@Keep
public class NidCookieManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile NidCookieManager instance = null;
    @Deprecated
    public static final String URI_HTTPS_NID_NAVER = "https://nid.naver.com";
    public static final String URI_NAVER = ".naver.com";
    @Deprecated
    public static final String URI_NID_NAVER = "nid.naver.com";
    public INidCookieManager cookieManager;
    public final String TAG = "NidCookieManager";
    /**
     * Class name of the backing cookie store, set by init. getCookieManagerName turns an empty
     * value into null.
     */
    public String name = null;

    public NidCookieManager() {
    }

    public static NidCookieManager getInstance() {
        if (instance == null) {
            synchronized (NidCookieManager.class) {
                if (instance == null) {
                    instance = new NidCookieManager();
                }
            }
        }
        return instance;
    }

    public void copyNidCookiesFromXwalkToNative() {
        // Reads through the singleton's backend, which may not be this instance's. A null result
        // leaves the platform store unchanged.
        String allCookies = getInstance().getCookie("https://www.naver.com");
        if (allCookies == null) {
            return;
        }
        // "a=1; b=2" splits into "a=1" and "b=2", and each is written as its own cookie under the
        // shared domain constant.
        List<String> cookies = Arrays.asList(allCookies.split(";\\s*"));
        WebkitCookieManager webkitCookieManager = new WebkitCookieManager();
        for (String cookie : cookies) {
            webkitCookieManager.setCookie(URI_NAVER, cookie);
        }
    }

    @RequiresApi(23)
    @Deprecated
    public void copyNidCookiesFormXWhaleToWebkitInNaverSign() {
        WebkitCookieManager webkitCookieManager = new WebkitCookieManager();
        ArrayList<String> expiredCookies = new ArrayList<>();
        expiredCookies.add("isadult=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        expiredCookies.add("nid_inf=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        expiredCookies.add("NID_ID=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        expiredCookies.add("NID_AUT=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        expiredCookies.add("NID_SES=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        expiredCookies.add("NIPD=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        expiredCookies.add("NVMM=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        expiredCookies.add("NID_MATCH_M=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        // The fixed list of names is expired on the shared domain first; only then are the
        // backend's current values copied under the host constant.
        for (String cookie : expiredCookies) {
            webkitCookieManager.setCookie(URI_NAVER, cookie);
        }
        String allNidCookies = getInstance().getCookie(URI_NID_NAVER);
        if (allNidCookies != null) {
            for (String nidCookie : Arrays.asList(allNidCookies.split(";\\s*"))) {
                webkitCookieManager.setCookie(URI_NID_NAVER, nidCookie);
            }
        }
        webkitCookieManager.flush();
    }

    public boolean acceptCookie() {
        return this.cookieManager.acceptCookie();
    }

    public boolean acceptThirdPartyCookies(WebView webView) {
        return this.cookieManager.acceptThirdPartyCookies(webView);
    }

    public boolean allowFileSchemeCookies() {
        return this.cookieManager.allowFileSchemeCookies();
    }

    public void flush() {
        // Persisting through the backend needs API 21, so older platforms fall back to the legacy
        // sync manager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.cookieManager.flush();
        } else {
            com.nhn.android.login.util.CookieSyncManager.getInstance().sync();
        }
    }

    @Deprecated
    public String getAllNidCookie() {
        // Expired cookies are purged before reading so they do not appear in the result.
        removeExpiredCookie();
        return getCookie("https://nid.naver.com");
    }

    public String getCookie(String url) {
        return this.cookieManager.getCookie(url);
    }

    /**
     * Returns the text between "expires=" (or "Expires=") and the next ';' or the end of the
     * string. For "a=1; expires=Wed, 02-Jun-1999 00:00:00 GMT; path=/" it returns "Wed,
     * 02-Jun-1999 00:00:00 GMT". A missing attribute, a null or empty input, or an attribute at
     * index 0 all give "".
     */
    public String getCookieExpired(String cookie) {
        if (cookie != null && cookie.length() > 0) {
            int start = cookie.indexOf("expires=");
            if (start == -1) {
                start = cookie.indexOf("Expires=");
            }
            if (start >= 0) {
                // 59 is ';', the end of the attribute value
                int end = cookie.indexOf(59, start);
                if (end < 0) {
                    end = cookie.length();
                }
                if (start > 0) {
                    // 8 is the length of "expires=", so the value starts right after the '='.
                    return cookie.substring(start + 8, end);
                }
            }
        }
        return "";
    }

    /**
     * Collects every value of any header named Set-Cookie in any case. The map and each value list
     * must be non-null.
     */
    public List<String> getCookieFromHeader(Map<String, List<String>> map) {
        ArrayList<String> cookies = new ArrayList<>();
        for (String key : map.keySet()) {
            if ("Set-Cookie".equalsIgnoreCase(key)) {
                for (String cookie : map.get(key)) {
                    // Each value is returned with a trailing ';', so "a=1" becomes "a=1;" and
                    // "a=1;" stays as is.
                    if (!cookie.endsWith(";")) {
                        cookie = cookie + ";";
                    }
                    cookies.add(cookie);
                    StringBuilder logMessage = new StringBuilder();
                    logMessage.append("cookie:");
                    logMessage.append(cookie);
                }
            }
        }
        return cookies;
    }

    public String getCookieManagerName() {
        if (TextUtils.isEmpty(this.name)) {
            return null;
        }
        return this.name;
    }

    /**
     * Parses the "Wed, 02-Jun-1999 00:00:00 GMT" form in English and GMT. An empty string, or a
     * value that does not match the pattern, gives null; expires itself must not be null.
     */
    public Date getDateFromCookieExpire(String expires) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            if (expires.length() > 0) {
                date = simpleDateFormat.parse(expires);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getNaverCookie() {
        removeExpiredCookie();
        return getCookie(URI_NAVER);
    }

    /**
     * Keeps entries starting with "NID" or "nid", plus "NNB" and "NB" entries when includeNnb is
     * set, each followed by ';'. From "NID_AUT=a; NNB=x; foo=y" it returns "NID_AUT=a;", or
     * "NID_AUT=a;NNB=x;" with includeNnb. An empty store gives "".
     */
    public String getNidCookie(boolean includeNnb) {
        String allNidCookie = getAllNidCookie();
        StringBuilder result = new StringBuilder();
        if (allNidCookie != null && allNidCookie.length() > 0) {
            String[] split = allNidCookie.split(";\\s*");
            for (int i = 0; i < split.length; i++) {
                if (split[i].startsWith("NID") || split[i].startsWith("nid")) {
                    result.append(split[i]);
                    result.append(";");
                } else if (includeNnb && split[i].startsWith("NNB")) {
                    result.append(split[i]);
                    result.append(";");
                } else if (includeNnb && split[i].startsWith("NB")) {
                    result.append(split[i]);
                    result.append(";");
                }
            }
        }
        return result.toString();
    }

    public String getSAutoCookie() {
        String allNidCookie = getAllNidCookie();
        if (TextUtils.isEmpty(allNidCookie)) {
            return null;
        }
        for (String cookie : allNidCookie.split(";\\s*")) {
            if (cookie.startsWith("NID_SAUTO")) {
                // Only an entry with exactly one '=' is accepted. An entry whose value itself
                // contains '=' is skipped, and the search goes on.
                String[] pair = cookie.split("=");
                if (pair.length == 2) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    public boolean hasCookies() {
        return this.cookieManager.hasCookies();
    }

    public boolean hasNidCookie() {
        String nidCookie = getNidCookie(false);
        // Either NID_AUT or NID_SES is enough here, while isExistNidCookie needs both.
        if (TextUtils.isEmpty(nidCookie) || (!nidCookie.contains("NID_AUT") && !nidCookie.contains("NID_SES"))) {
            return false;
        }
        return true;
    }

    public void init() {
        init(null);
    }

    public void init(Object xWalkCookieManager) {
        // Only the first call picks the backend; later calls keep it, even when passed a different
        // object.
        if (this.cookieManager == null) {
            if (xWalkCookieManager == null) {
                this.cookieManager = new WebkitCookieManager();
                xWalkCookieManager = CookieManager.getInstance();
            } else {
                this.cookieManager = new XwhaleCookieManager(xWalkCookieManager);
            }
            // For the platform case this records the platform CookieManager's class name;
            // otherwise it records the supplied object's class name.
            this.name = xWalkCookieManager.getClass().getName();
        }
    }

    public boolean isExistNNBCookie() {
        // Unlike getNidCookie and getSAutoCookie, this does not remove expired cookies first.
        String cookie = getCookie("https://nid.naver.com");
        if (TextUtils.isEmpty(cookie) || !cookie.contains("NNB=")) {
            return false;
        }
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("exist B-cookie :");
        logMessage.append(cookie);
        return true;
    }

    public boolean isExistNidCookie() {
        String allNidCookie = getAllNidCookie();
        if (TextUtils.isEmpty(allNidCookie) || !allNidCookie.contains("NID_SES=") || !allNidCookie.contains("NID_AUT=")) {
            return false;
        }
        return true;
    }

    public boolean isTokenExpired(String expires) {
        // A null or unparsable date counts as expired, as does any date earlier than now.
        if (expires == null) {
            return true;
        }
        Date dateFromCookieExpire = getDateFromCookieExpire(expires);
        return dateFromCookieExpire == null || new Date().after(dateFromCookieExpire);
    }

    public void removeAllCookie() {
        this.cookieManager.removeAllCookie();
    }

    public void removeAllCookies(@Nullable ValueCallback<Boolean> valueCallback) {
        this.cookieManager.removeAllCookies(valueCallback);
    }

    public void removeExpiredCookie() {
        this.cookieManager.removeExpiredCookie();
    }

    public void removeNNBCookie() {
        // Overwrites NNB with a past expiry, then flushes so that the removal reaches persistent
        // storage.
        setCookie("https://nid.naver.com", "NNB='';expires=Mon, 1 Oct 1999 00:00:00 UTC;");
        flush();
    }

    public void removeNidCookie() {
        String nidCookie = getNidCookie(false);
        ArrayList<String> expiredCookies = new ArrayList<>();
        // When no login cookie is present, getNidCookie returns "" and the split yields one empty
        // entry. The length check skips that entry, so the fixed fallback list below is used.
        String[] split = nidCookie.split(";\\s*");
        for (int i = 0; i < split.length; i++) {
            String[] pair = split[i].split("=");
            // NID_SAUTO is kept; every other name gets a past-dated replacement on the shared
            // domain.
            if (!"NID_SAUTO".equals(pair[0]) && pair[0].length() > 0) {
                StringBuilder expiredCookie = new StringBuilder();
                expiredCookie.append(pair[0]);
                expiredCookie.append("=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
                expiredCookies.add(expiredCookie.toString());
            }
        }
        if (expiredCookies.size() <= 0) {
            expiredCookies.add("isadult=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
            expiredCookies.add("nid_inf=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
            expiredCookies.add("NID_ID=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
            expiredCookies.add("NID_AUT=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
            expiredCookies.add("NID_SES=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
            expiredCookies.add("NIPD=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
            expiredCookies.add("NVMM=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
            expiredCookies.add("NID_MATCH_M=expired;expires=Wed, 02-Jun-1999 00:00:00 GMT;path=/;domain=.naver.com;");
        }
        // Writes each entry to the shared domain; the values carry their own path and domain
        // attributes.
        setCookie(URI_NAVER, expiredCookies);
    }

    public void removeSessionCookie() {
        this.cookieManager.removeSessionCookie();
    }

    public void removeSessionCookies(@Nullable ValueCallback<Boolean> valueCallback) {
        this.cookieManager.removeSessionCookies(valueCallback);
    }

    public void setAcceptCookie(boolean accept) {
        this.cookieManager.setAcceptCookie(accept);
    }

    public void setAcceptFileSchemeCookies(boolean accept) {
        this.cookieManager.setAcceptFileSchemeCookies(accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        this.cookieManager.setAcceptThirdPartyCookies(webView, accept);
    }

    public void setCookie(String url, String value) {
        this.cookieManager.setCookie(url, value);
    }

    public void setCookie(String url, String value, @Nullable ValueCallback<Boolean> valueCallback) {
        this.cookieManager.setCookie(url, value, valueCallback);
    }

    public void setCookie(String url, List<String> list) {
        for (String cookie : list) {
            setCookie(url, cookie);
        }
    }

    public void setNNBCookie(Context context, String client) {
        String encodedName;
        StringBuilder failureLog;
        StringBuilder requestLog;
        StringBuilder clientLog;
        // The client name is built from the NidLoginDefine template and URL-encoded as EUC_KR. If
        // that charset is unsupported, the unencoded name is used.
        String clientName = String.format(NidLoginDefine.CLIENT_NAME, new Object[]{client});
        try {
            encodedName = URLEncoder.encode(clientName, "EUC_KR");
        } catch (UnsupportedEncodingException e) {
            failureLog = new StringBuilder();
            failureLog.append(clientName);
            failureLog.append(" isn't able to be converted by URLEncoder()");
            encodedName = clientName;
        }
        StringBuffer stringBuffer = new StringBuffer(String.format("https://lcs.naver.com/m?u=%s&EOU", new Object[]{encodedName}));
        requestLog = new StringBuilder();
        requestLog.append("setNNBCookie() nnb request :");
        requestLog.append(stringBuffer.toString());
        clientLog = new StringBuilder();
        clientLog.append("setNNBCookie() celient name :");
        clientLog.append(clientName);
        // The request carries the current login cookies, read after expired ones are removed,
        // along with the app's user agent.
        com.navercorp.nid.login.api.NaverNidConnection.requestNNBCookie(context, stringBuffer.toString(), getAllNidCookie(), com.navercorp.nid.utils.ApplicationUtil.getUserAgent(context));
    }

    public void setSAutoCookie(String value) {
        Date date = new Date();
        // valid for 30 days
        date.setTime(date.getTime() + 2592000000L);
        // Formatted in US English and GMT, matching the pattern that getDateFromCookieExpire reads
        // back.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder builder = new StringBuilder();
        builder.append("NID_SAUTO=");
        builder.append(value);
        builder.append("; expires=");
        builder.append(simpleDateFormat.format(date));
        builder.append("; path=/; domain=.nid.naver.com;");
        String cookie = builder.toString();
        // If a '+' appears past the name and value, for instance inside the formatted date, the
        // cookie is cut at the last '+' and everything after it is dropped. With no such '+', the
        // whole string is kept.
        int lastIndexOf = cookie.lastIndexOf("+");
        if (lastIndexOf < "NID_SAUTO=".length() + String.valueOf(value).length()) {
            lastIndexOf = cookie.length();
        }
        String substring = cookie.substring(0, lastIndexOf);
        ArrayList<String> cookies = new ArrayList<>();
        cookies.add(substring);
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("set SAUTO-cookie : ");
        logMessage.append(substring);
        setCookie(URI_NID_NAVER, cookies);
    }
}
