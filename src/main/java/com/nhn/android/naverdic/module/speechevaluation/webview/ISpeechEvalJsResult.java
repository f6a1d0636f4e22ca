/*
 * Lets a caller answer a JavaScript dialog by cancelling it, or by confirming it with or without a
 * returned string.
 */
package com.nhn.android.naverdic.module.speechevaluation.webview;

import androidx.annotation.Keep;

@Keep
public interface ISpeechEvalJsResult {
    void cancel();
    void confirm();
    void confirm(String value);
}
