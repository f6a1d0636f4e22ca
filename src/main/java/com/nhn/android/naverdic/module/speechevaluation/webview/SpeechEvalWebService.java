/*
 * Process-wide holder that forwards lifecycle events and web view creation to an injected
 * ISpeechEvalWebService, and is itself such a service. Until setWebServiceImpl supplies an
 * implementation, every lifecycle call does nothing and createWebViewDelegate returns a
 * DefaultSpeechEvalWebViewDelegate. destroyInstance clears the injected implementation and drops
 * the singleton. The next getInstance then returns a fresh holder, which must be given its
 * implementation again.
 */
package com.nhn.android.naverdic.module.speechevaluation.webview;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class SpeechEvalWebService
        implements ISpeechEvalWebService {

    private static SpeechEvalWebService instance;
    private ISpeechEvalWebService webServiceImpl;

    /**
     * The constructor is private, so getInstance is the only way to obtain a holder.
     */
    private SpeechEvalWebService() {
    }

    /**
     * Clearing the implementation first also detaches it from any reference to the old holder that
     * callers may still keep.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.destroy();
        }
        instance = null;
    }

    public static SpeechEvalWebService getInstance() {
        if (instance == null) {
            instance = new SpeechEvalWebService();
        }

        return instance;
    }

    @Override
    public void onActivityResumed(@NonNull Context context) {
        if (webServiceImpl != null) {
            webServiceImpl.onActivityResumed(context);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Context context) {
        if (webServiceImpl != null) {
            webServiceImpl.onActivityPaused(context);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Context context) {
        if (webServiceImpl != null) {
            webServiceImpl.onActivityStopped(context);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Context context) {
        if (webServiceImpl != null) {
            webServiceImpl.onActivityStarted(context);
        }
    }

    @Override
    public ISpeechEvalWebViewDelegate createWebViewDelegate(@NonNull Context context) {
        if (webServiceImpl != null) {
            return webServiceImpl.createWebViewDelegate(context);
        }

        // Without an injected implementation, fall back to a plain WebView
        return new DefaultSpeechEvalWebViewDelegate(context);
    }

    public void destroy() {
        // Keeps the singleton itself; only destroyInstance also discards the instance.
        webServiceImpl = null;
    }

    public ISpeechEvalWebService getWebServiceImpl() {
        return webServiceImpl;
    }

    public void setWebServiceImpl(ISpeechEvalWebService webServiceImpl) {
        this.webServiceImpl = webServiceImpl;
    }
}
