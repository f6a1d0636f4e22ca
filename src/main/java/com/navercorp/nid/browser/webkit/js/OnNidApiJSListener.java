package com.navercorp.nid.browser.webkit.js;

/**
 * The sign-in pages' JavaScript API ("nidapi"), written from its implementation NidApiJsBridge.
 */
public interface OnNidApiJSListener {
    void joinCompleted(String json);

    void onPrivacyAuthCompleted(String json);

    void registerPasskeyCredential(String json);

    void requestPasskeyCredential(String json);
}
