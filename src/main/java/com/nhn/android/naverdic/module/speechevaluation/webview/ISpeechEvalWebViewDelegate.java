/*
 * Abstraction over a web view, so the module can run on the platform WebView or on an
 * implementation injected through SpeechEvalWebService. It covers client wiring, settings,
 * cookies, scrollbar and layer setup, the JavaScript bridge, loading, teardown, and access to the
 * underlying View for layouts.
 */
package com.nhn.android.naverdic.module.speechevaluation.webview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public interface ISpeechEvalWebViewDelegate {
    void setWebViewClient(ISpeechEvalWebViewClient webViewClient);
    void setWebChromeClient(ISpeechEvalWebChromeClient webChromeClient);

    HitTestResult getHitTestResult();

    void setAcceptThirdPartyCookies(boolean b);

    void setVerticalScrollbarOverlay(boolean b);

    void setHorizontalScrollbarOverlay(boolean b);

    void setLayerType(int view, Paint paint);

    void setOnCreateContextMenuListener(View.OnCreateContextMenuListener onCreateContextMenuListener);

    /**
     * Minimal view of a hit test: the element's type code and its extra string.
     */
    interface HitTestResult {
        String getExtra();

        int getType();
    }

    /**
     * May return null, so callers must check the result before applying settings.
     */
    @Nullable
    ISpeechEvalWebSettingsDelegate getSettings();

    void destroy();

    void loadUrl(String url);

    void removeAllViews();

    Context getContext();

    void addJavascriptInterface(Object jsInterfaceObject, String name);

    void evaluateJavascript(String javaScript, ValueCallback<String> resultCallback);

    void setWebContentsDebuggingEnabled(boolean b);

    View getView();
}
