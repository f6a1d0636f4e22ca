/*
 * Bridges the platform's JavaScript dialog callbacks (alert, confirm and prompt) to the speech
 * evaluation client. The WebView argument is dropped and null is passed in the slot before the
 * result. Each platform JsResult is wrapped, so the client answers the dialog through
 * ISpeechEvalJsResult. The client's boolean return goes back to the WebView unchanged.
 */
package webadapter;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalJsResult;
import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalWebChromeClient;

/** A WebChromeClient that hands the page's JS dialogs to its ISpeechEvalWebChromeClient. */
public class WebChromeClientAdapter extends WebChromeClient {
    private final ISpeechEvalWebChromeClient client;

    public WebChromeClientAdapter(ISpeechEvalWebChromeClient client) {
        this.client = client;
    }

    /**
     * A new wrapper is made for each dialog and holds that dialog's platform result, so cancel or
     * confirm on the wrapper answers exactly that dialog.
     */
    private static ISpeechEvalJsResult wrap(final JsResult result) {
        return new ISpeechEvalJsResult() {
            @Override
            public void cancel() {
                result.cancel();
            }

            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void confirm(String value) {
                // Only a prompt's result can carry text. For an alert or confirm, confirm(value)
                // drops the value and confirms plainly.
                if (result instanceof JsPromptResult) {
                    ((JsPromptResult) result).confirm(value);
                } else {
                    result.confirm();
                }
            }
        };
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return client.onJsAlert(url, message, null, wrap(result));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return client.onJsConfirm(url, message, null, wrap(result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The prompt's default value is passed through. Here wrap receives a JsPromptResult, so
        // confirm(value) on the wrapper returns the typed text to the page.
        return client.onJsPrompt(url, message, defaultValue, null, wrap(result));
    }
}
