/*
 * Callbacks for JavaScript alert, prompt and confirm dialogs raised by a page. Each callback is
 * handed an ISpeechEvalJsResult through which the implementer answers the dialog, and @Keep
 * retains the names under code shrinking.
 */
package com.nhn.android.naverdic.module.speechevaluation.webview;

import androidx.annotation.Keep;

@Keep
public interface ISpeechEvalWebChromeClient {
    boolean onJsAlert(String url, String message, String defaultValue, ISpeechEvalJsResult result);

    boolean onJsPrompt(String url, String message, String defaultValue, String returnValue, ISpeechEvalJsResult result);

    boolean onJsConfirm(String url, String message, String defaultValue, ISpeechEvalJsResult result);
}
