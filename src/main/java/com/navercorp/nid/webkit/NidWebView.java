package com.navercorp.nid.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.webkit.WebView;

import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener;

import java.util.ArrayList;
import java.util.List;

import webview.UrlHandler;
import webview.UrlInterceptor;
import webview.UrlPattern;
import webview.WebState;
import webcallback.PageStateListener;

/**
 * The sign-in browser's web view (nid_web_browser_activity's webView), written from its callers:
 * the platform WebView, with the page's sign-in API bridge exposed as "nidapi".
 * <p>
 * It also carries, as a plain stand-in, the URL-filter API of the maker's second web engine (not in
 * the tree, not served) that the browser's branch for that engine calls: the filters are only kept
 * in lists. {@link #isAndroidWebView()} is always true, since no second engine is present, so that
 * branch does not run and the platform WebView's client handles the URLs.
 */
public class NidWebView extends WebView {

    public NidWebView(Context context) {
        super(context);
    }

    public NidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final List<Pair<UrlPattern, UrlInterceptor>> urlPatternFilters = new ArrayList<>();
    private final List<Pair<UrlHandler, UrlInterceptor>> urlFilters = new ArrayList<>();
    private final List<Pair<WebState, Pair<UrlHandler, UrlInterceptor>>> webStateListeners = new ArrayList<>();
    private PageStateListener loadingStateListener;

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

    public void addUrlPatternFilter(UrlPattern pattern, UrlInterceptor interceptor) {
        urlPatternFilters.add(Pair.create(pattern, interceptor));
    }

    public void addUrlFilter(UrlHandler handler, UrlInterceptor interceptor) {
        urlFilters.add(Pair.create(handler, interceptor));
    }

    public void setWebStateListener(WebState state, UrlHandler handler, UrlInterceptor interceptor) {
        webStateListeners.add(Pair.create(state, Pair.create(handler, interceptor)));
    }

    public void setLoadingStateListener(PageStateListener listener) {
        loadingStateListener = listener;
    }

    /** Only the sign-in API bridge is exposed (as "nidapi"); any other object is ignored. */
    public void addJsInterface(Object jsInterface) {
        if (jsInterface instanceof OnNidApiJSListener) {
            addJavascriptBridge((OnNidApiJSListener) jsInterface);
        }
    }
}
