/*
 * Declares the accept and cancel callbacks that page scripts reach under the interface name
 * NaverSignTransaction, each bound by its JavascriptMethod name.
 */
package com.naver.login.core.webkit.jsinterface;

import androidx.annotation.Keep;

import lib.login.sdk.core.web.js.JavascriptListener;
import lib.login.sdk.core.web.js.JavascriptMethod;

@Keep
public interface OnNidNaverSignTransactionListener extends JavascriptListener {

    String INTERFACE_NAME = "NaverSignTransaction";

    /**
     * 확인 버튼
     */
    @JavascriptMethod(name = "accept")
    void onClickAccept();

    /**
     * 취소 버튼
     */
    @JavascriptMethod(name = "cancel")
    void onClickCancel();

}
