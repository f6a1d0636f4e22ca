package com.iab.omid.library.navercorp.adsession;

import android.webkit.WebView;

import java.util.List;

/**
 * Stand-in for the OM SDK's session context (not served): an HTML session measures the ad's own
 * web view; a native session has no web view (its verification scripts would run in the service).
 */
public final class AdSessionContext {
    final WebView webView;

    private AdSessionContext(WebView webView) {
        this.webView = webView;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
            String contentUrl, String customReferenceData) {
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("Partner and WebView are required");
        }
        return new AdSessionContext(webView);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl,
            String customReferenceData) {
        if (partner == null || omidJsScriptContent == null || verificationScriptResources == null) {
            throw new IllegalArgumentException("Partner, script and verification scripts are required");
        }
        return new AdSessionContext(null);
    }
}
