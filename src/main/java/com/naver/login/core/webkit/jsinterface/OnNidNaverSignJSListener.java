/*
 * Declares the callbacks that page scripts reach under the interface name NaverSign. Each
 * JavascriptMethod name maps a script-side call, such as singleSignAuthentication, to one listener
 * method.
 */
package com.naver.login.core.webkit.jsinterface;

import androidx.annotation.Keep;

import lib.login.sdk.core.web.js.JavascriptListener;
import lib.login.sdk.core.web.js.JavascriptMethod;

@Keep
public interface OnNidNaverSignJSListener extends JavascriptListener {

    String INTERFACE_NAME = "NaverSign";

    @JavascriptMethod(name = "singleSignAuthentication")
    void onClickSingleSignAuthentication();

    @JavascriptMethod(name = "cancel")
    void onCancel();

    @JavascriptMethod(name = "initRegistration")
    void onInitRegistration();

    @JavascriptMethod(name = "registrationTask")
    void onRegistrationTask();

    @JavascriptMethod(name = "authentication")
    void onAuthentication();
}
