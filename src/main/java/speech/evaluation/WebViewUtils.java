/*
 * Sets up the speech evaluation web view through its delegate interfaces and passes link loads to
 * WebViewHelper. The three JS dialog helpers turn a page's alert, confirm and prompt into
 * AlertDialogs that cannot be cancelled by back or outside taps. Each helper answers the given
 * ISpeechEvalJsResult with cancel straight away when the activity is finishing. Otherwise it
 * answers from the button pressed.
 */
package speech.evaluation;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebSettings;
import android.widget.EditText;

import com.nhn.android.naverdic.baselibrary.util.WebViewHelper;
import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalJsResult;
import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalWebSettingsDelegate;
import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalWebViewDelegate;

/** Web view set-up and JS dialogs of the speech evaluation screen. */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    /** Scripts and storage on, and the module's name appended to the user agent. */
    public static void configure(ISpeechEvalWebViewDelegate delegate, String userAgentSuffix, boolean debuggable) {
        // A null settings delegate skips every setting here, but cookies and debugging are still
        // set below.
        ISpeechEvalWebSettingsDelegate settings = delegate.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // Lets page audio and video start without a user tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
            // Compatibility mode lets a secure page load some insecure content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            settings.setBuiltInZoomControls(false);
            String ua = settings.getUserAgentString();
            // For example, user agent "Base" with suffix "Eval" gives "Base Eval". A null user
            // agent leaves just "Eval".
            settings.setUserAgentString((ua == null ? "" : ua + " ") + userAgentSuffix);
        }
        delegate.setAcceptThirdPartyCookies(true);
        // Remote debugging of the page follows the caller's flag.
        delegate.setWebContentsDebuggingEnabled(debuggable);
    }

    /** True when the link leaves the page (an app scheme, intent:, market:, tel:, mailto:). */
    public static boolean shouldOverrideUrlLoading(Activity activity, String url) {
        // The decision and any launch are left to WebViewHelper. True means the web view does not
        // load the url itself.
        return WebViewHelper.handleCustomUrl(activity, url);
    }

    public static void showJsAlert(Activity activity, String url, String message, String defaultValue, final ISpeechEvalJsResult result) {
        // A finishing activity cannot show a dialog, so the page's pending call is answered with
        // cancel instead of being left open.
        if (activity.isFinishing()) {
            result.cancel();
            return;
        }
        // The only way out is OK, which confirms.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                .show();
    }

    public static void showJsConfirm(Activity activity, String url, String message, String defaultValue, final ISpeechEvalJsResult result) {
        if (activity.isFinishing()) {
            result.cancel();
            return;
        }
        // The answer comes only from OK, which confirms, or Cancel, which cancels.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
                .show();
    }

    public static void showJsPrompt(Activity activity, String url, String message, String defaultValue, String action, final ISpeechEvalJsResult result) {
        if (activity.isFinishing()) {
            result.cancel();
            return;
        }
        // The field starts with defaultValue. OK confirms with whatever text it holds when
        // pressed.
        final EditText input = new EditText(activity);
        input.setText(defaultValue);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
                .show();
    }
}
