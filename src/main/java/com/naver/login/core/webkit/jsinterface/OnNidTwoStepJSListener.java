/*
 * Declares the two-factor callbacks that page scripts reach under TwoFactorInterface, each bound
 * by a JavascriptMethod name; unlike the NaverSign listeners, it does not extend
 * JavascriptListener.
 */
package com.naver.login.core.webkit.jsinterface;

import androidx.annotation.Keep;

import lib.login.sdk.core.web.js.JavascriptMethod;

@Keep
public interface OnNidTwoStepJSListener {

    String INTERFACE_NAME = "TwoFactorInterface";

    @JavascriptMethod(name = "cancelInCertify")
    void onCancelInCertify();

    @JavascriptMethod(name = "twoFactorCancel")
    void onTwoFactorCancel();

    @JavascriptMethod(name = "acceptInCertify")
    void onAcceptInCertify();

    @JavascriptMethod(name = "twoFactorComplete")
    void onTwoFactorComplete();
}
