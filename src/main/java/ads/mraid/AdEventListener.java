/*
 * Callback an ad view uses to report clicks, unloads and coded errors.
 */
package ads.mraid;

import webview.AdWebViewErrorCode;

import org.jetbrains.annotations.NotNull;

public interface AdEventListener {
    void onAdClicked();

    void onAdUnloaded();

    void onAdError(@NotNull AdWebViewErrorCode adError);
}
