/*
 * Filters and stores Set-Cookie header values. The list and single-value overloads all funnel into
 * handleSetCookieHeader(url, header), which keeps only headers whose text starts with "nid_" or
 * "m_loc" in any case. It parses each kept header and writes the raw header into the
 * NidCookieManager singleton, holding that singleton's lock, then flushes it. A null URL makes
 * each cookie's own Domain attribute the write target.
 */
package com.naver.login.core.cookie;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.net.HttpCookie;
import java.util.List;
import java.util.Locale;

@Keep
public class NidCookieHandler {
    public static final String FILTER_M_LOC = "m_loc";
    public static final String FILTER_NID = "nid_";
    public static final String TAG = "NidCookieHandler";

    public static void handleSetCookieHeader(List<String> setCookieHeader) {
        if (!(setCookieHeader == null || setCookieHeader.size() <= 0)) {
            for (String header : setCookieHeader) {
                handleSetCookieHeader(header);
            }
        }
    }

    public static void handleSetCookieHeader(String setCookieHeader) {
        handleSetCookieHeader(null, setCookieHeader);
    }

    public static void handleSetCookieHeader(String url, List<String> setCookieHeader) {
        if (!(setCookieHeader == null || setCookieHeader.size() <= 0)) {
            for (String header : setCookieHeader) {
                handleSetCookieHeader(url, header);
            }
        }
    }

    /**
     * This is a case-insensitive prefix test on the whole header, so "NID_SES=abc; path=/"
     * matches, while "foo=1" or an empty or null header does not.
     */
    public static boolean isInterestedCookie(String setCookie) {
        if (!TextUtils.isEmpty(setCookie)) {
            String lower = setCookie.toLowerCase(Locale.ROOT);
            if (lower.startsWith(FILTER_NID) || lower.startsWith(FILTER_M_LOC)) {
                return true;
            }
        }
        return false;
    }

    public static void handleSetCookieHeader(String url, String setCookieHeader) {
        if (isInterestedCookie(setCookieHeader)) {
            // HttpCookie.parse throws IllegalArgumentException on a malformed header. A parsed
            // cookie without a Domain attribute is skipped below, and what gets stored is the
            // whole original header string, not the parsed cookie.
            List<HttpCookie> parse = HttpCookie.parse(setCookieHeader);
            if (parse != null && parse.size() > 0) {
                NidCookieManager nidCookieManager = NidCookieManager.getInstance();
                // Locking the singleton keeps these writes and the flush together against other
                // threads doing the same. The flush runs even when no cookie was written.
                synchronized (nidCookieManager) {
                    for (HttpCookie httpCookie : parse) {
                        if (!TextUtils.isEmpty(httpCookie.getDomain())) {
                            if (TextUtils.isEmpty(url)) {
                                nidCookieManager.setCookie(httpCookie.getDomain(), setCookieHeader);
                            } else {
                                nidCookieManager.setCookie(url, setCookieHeader);
                            }
                            StringBuilder logMessage = new StringBuilder();
                            logMessage.append("handleSetCookieHeader: ");
                            logMessage.append(setCookieHeader);
                        }
                    }
                    nidCookieManager.flush();
                }
            }
        }
    }
}
