/*
 * Declares web navigation: attach binds a Context and user agent, and the other methods load URLs,
 * reload, and move through history guarded by canGoBack and canGoForward.
 */
package app.web;

import android.content.Context;

import androidx.annotation.NonNull;

public interface WebNavigator {
    void attach(@NonNull Context context, @NonNull String userAgent);

    void loadUrl(@NonNull String url, boolean clearHistory);

    void reload();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    static final class DefaultImpls {
        public static void loadUrl(
            WebNavigator navigator,
            String url,
            boolean clearHistory,
            int $mask,
            Object $handler
        ) {
            // Default loadUrl arguments are resolved in WebNavigatorDefaults, which receives the
            // mask and handler unchanged.
            WebNavigatorDefaults.loadUrl(navigator, url, clearHistory, $mask, $handler);
        }
    }
}
