package webview;

import java.util.Map;

/**
 * What an ad web view controller reports to its owner. Every method has an empty default, so an
 * owner overrides only what it needs.
 */
public interface AdWebViewListener {

    default void onAdLoaded() {
    }

    default void onAdUnloaded() {
    }

    default void onAdError(AdWebViewErrorCode errorCode) {
    }

    default void onAdClicked() {
    }

    default void onAdMuted() {
    }

    default void onAdResize() {
    }

    default void onAdMetaChanged(Map<String, String> params) {
    }
}
