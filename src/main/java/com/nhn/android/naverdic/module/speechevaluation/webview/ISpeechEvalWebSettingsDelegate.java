/*
 * Settings surface for a web view delegate: setters that mirror the android WebSettings ones, plus
 * a single getter for the user agent string.
 */
package com.nhn.android.naverdic.module.speechevaluation.webview;

import android.webkit.WebSettings;

import androidx.annotation.Keep;

@Keep
public interface ISpeechEvalWebSettingsDelegate {
    void setDefaultTextEncodingName(String defaultTextEncodingName);
    void setAllowFileAccess(boolean allowFileAccess);
    void setUserAgentString(String ua);
    void setJavaScriptEnabled(boolean b);
    void setDatabaseEnabled(boolean b);
    void setUseWideViewPort(boolean b);
    /**
     * The int arguments here and in setMixedContentMode take the matching WebSettings constants.
     * Any value is accepted, whatever the parameter names suggest.
     */
    void setCacheMode(int cacheElseNetwork);
    void setTextZoom(int i);
    void setLoadWithOverviewMode(boolean b);
    void setDatabasePath(String absolutePath);
    void setSavePassword(boolean b);
    void setDomStorageEnabled(boolean b);
    void setRenderPriority(WebSettings.RenderPriority renderPriorityHigh);
    String getUserAgentString();
    void setMediaPlaybackRequiresUserGesture(boolean b);
    void setMixedContentMode(int compatibilityMode);
    void setBuiltInZoomControls(boolean b);
    void setDisplayZoomControls(boolean b);
    void setPluginState(WebSettings.PluginState pluginStateOff);
}
