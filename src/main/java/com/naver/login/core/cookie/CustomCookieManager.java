/*
 * Routes cookies from JDK HTTP responses into the login cookie store. setDefaultCookieManager
 * installs the lazily created singleton as the process-wide CookieHandler, and from then on each
 * response hands its headers to put. put forwards every Set-Cookie header list to NidCookieHandler
 * together with the request URI. The JDK store behind this manager never receives those cookies,
 * because put does not call the superclass.
 */
package com.naver.login.core.cookie;

import androidx.annotation.Keep;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.List;
import java.util.Map;

@Keep
public class CustomCookieManager extends CookieManager {
    public static CustomCookieManager instance;

    public CustomCookieManager() {
        this(null, null);
    }

    public CustomCookieManager(CookieStore cookieStore, CookiePolicy cookiePolicy) {
        // The store argument is not passed on. With null, the superclass uses its own in-memory
        // store, and only the policy is kept.
        super(null, cookiePolicy);
    }

    public static CustomCookieManager getInstance() {
        if (instance == null) {
            instance = new CustomCookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        return instance;
    }

    public static void setDefaultCookieManager() {
        CookieHandler.setDefault(getInstance());
    }

    public static boolean isDefaultCookieManager() {
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler == null || !(cookieHandler instanceof CustomCookieManager)) {
            return false;
        }
        return true;
    }

    // Set-Cookie headers are forwarded to the NID cookie handler instead of the default store
    public void put(URI uri, Map<String, List<String>> responseHeader) throws IOException {
        if (!(uri == null || responseHeader == null)) {
            for (String headerName : responseHeader.keySet()) {
                if (headerName != null && headerName.equalsIgnoreCase("Set-Cookie")) {
                    NidCookieHandler.handleSetCookieHeader(uri.toString(), responseHeader.get(headerName));
                }
            }
        }
    }
}
