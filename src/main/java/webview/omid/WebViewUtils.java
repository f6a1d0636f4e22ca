/*
 * Installs a DelegatingWebViewClient around a WebView's current client when allowed, and holds the
 * URL check that the wrapper's shouldOverrideUrlLoading methods run before delegating.
 */
package webview.omid;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import feature.FeatureChecker;
import androidx.annotation.NonNull;
import screen.AppComponents;
import screen.OmidNativeHandler;

public class WebViewUtils {

    public static void wrapWebViewClient(@NonNull WebView webView) {
        // getWebViewClient exists only from API 26, so on older devices, or when the feature check
        // is disabled, the WebView is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        FeatureChecker featureChecker = FeatureChecker.from(AppComponents.getInstance().getContext());
        if (!featureChecker.isEnabled()) {
            return;
        }

        // Wrap the current WebViewClient
        WebViewClient currentClient = webView.getWebViewClient();
        webView.setWebViewClient(new DelegatingWebViewClient(currentClient));
    }

    public static boolean handleOmidNativeUrl(String url) {
        // The prefix test is only a cheap filter: the parsed scheme must still equal omid-native
        // exactly, so omid-nativex:a returns false, as does any exception while parsing or
        // handling.
        if (url != null && url.startsWith("omid-native")) {
            try {
                Uri uri = Uri.parse(url);
                if ("omid-native".equals(uri.getScheme())) {
                    OmidNativeHandler.handle(uri);
                    return true;
                }
            } catch (Exception ignore) {
            }
        }

        return false;
    }
}
