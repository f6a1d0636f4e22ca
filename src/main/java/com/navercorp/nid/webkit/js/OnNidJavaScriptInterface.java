package com.navercorp.nid.webkit.js;

/**
 * The common type of the sign-in pages' JavaScript interfaces (written from the interfaces that
 * extend it; they name no member of it).
 */
public interface OnNidJavaScriptInterface {
}
