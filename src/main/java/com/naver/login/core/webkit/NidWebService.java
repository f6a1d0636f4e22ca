/*
 * Holds one process-wide WebService that forwards web view delegate creation and mini browser open
 * and finish calls to the implementation passed to create. Call create before any forwarding
 * method, because webService starts null.
 */
package com.naver.login.core.webkit;

import android.content.Context;

import androidx.annotation.Keep;

import lib.login.sdk.core.web.WebService;

@Keep
public class NidWebService implements WebService {

    public WebService webService = null;

    public static NidWebService instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static NidWebService getInstance() {
        if (instance == null) {
            instance = new NidWebService();
        }
        return instance;
    }

    /**
     * Replaces the forwarding target and returns this so calls can be chained; the context
     * argument is not used.
     */
    public NidWebService create(Context context, WebService nidWebService) {
        webService = nidWebService;
        return this;
    }

    @Override
    public INidWebViewDelegate createWebViewDelegte(Context context) {
        return webService.createWebViewDelegte(context);
    }

    @Override
    public void finishMiniBrowser(INidWebViewDelegate delegate) {
        webService.finishMiniBrowser(delegate);
    }

    @Override
    public INidWebViewDelegate openMiniBrowser(Context context, int webViewStyle, String url) {
        return webService.openMiniBrowser(context, webViewStyle, url);
    }
}
