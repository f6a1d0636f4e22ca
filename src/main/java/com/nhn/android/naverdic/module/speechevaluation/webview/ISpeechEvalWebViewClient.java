/*
 * Hooks a web view delegate calls after SSL errors, load errors and finished pages, plus a per-URL
 * check for overriding navigation.
 */
package com.nhn.android.naverdic.module.speechevaluation.webview;

import androidx.annotation.Keep;

@Keep
public interface ISpeechEvalWebViewClient {
    void afterReceivedSslError();
    void afterReceivedError();
    void afterPageFinished();
    boolean shouldOverrideUrlLoading(String url);
}
