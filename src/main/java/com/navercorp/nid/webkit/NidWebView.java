package com.navercorp.nid.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener;

/**
 * The sign-in browser's web view (nid_web_browser_activity's webView), written from its callers:
 * the platform WebView, with the page's sign-in API bridge exposed as "nidapi".
 */
public class NidWebView extends WebView {

    public NidWebView(Context context) {
        super(context);
    }

    public NidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Always the platform WebView (no other web engine is bundled). */
    public boolean isAndroidWebView() {
        return true;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void addJavascriptBridge(OnNidApiJSListener bridge) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, "nidapi");
    }

    public void resumeWebView() {
        resumeTimers();
    }
}
