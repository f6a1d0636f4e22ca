/*
 * Forwards each setting the speech evaluation page asks for to the single WebSettings given at
 * construction, so it takes effect on the WebView that owns those settings. Every method is a
 * one-line pass-through except the database-path and plug-in-state setters, whose bodies are
 * empty. The class-level suppression covers the deprecated platform setters it still calls.
 */
package webadapter;

import android.webkit.WebSettings;

import com.nhn.android.naverdic.module.speechevaluation.webview.ISpeechEvalWebSettingsDelegate;

/** The speech evaluation page's settings, passed on to the WebView's WebSettings. */
@SuppressWarnings("deprecation")
public class WebSettingsAdapter implements ISpeechEvalWebSettingsDelegate {
    private final WebSettings settings;

    public WebSettingsAdapter(WebSettings settings) {
        this.settings = settings;
    }

    @Override public void setDefaultTextEncodingName(String name) { settings.setDefaultTextEncodingName(name); }
    @Override public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }
    @Override public void setUserAgentString(String ua) { settings.setUserAgentString(ua); }
    @Override public void setJavaScriptEnabled(boolean b) { settings.setJavaScriptEnabled(b); }
    @Override public void setDatabaseEnabled(boolean b) { settings.setDatabaseEnabled(b); }
    @Override public void setUseWideViewPort(boolean b) { settings.setUseWideViewPort(b); }
    /**
     * The mode is one of WebSettings' LOAD_* constants and goes through unchecked.
     */
    @Override public void setCacheMode(int mode) { settings.setCacheMode(mode); }
    /**
     * Text zoom is a percentage with 100 as the default size; for example, 150 draws text at one
     * and a half times that size.
     */
    @Override public void setTextZoom(int zoom) { settings.setTextZoom(zoom); }
    @Override public void setLoadWithOverviewMode(boolean b) { settings.setLoadWithOverviewMode(b); }
    // The WebView keeps its databases where it chooses since API 19; the path is not used.
    @Override public void setDatabasePath(String absolutePath) { }
    @Override public void setSavePassword(boolean b) { settings.setSavePassword(b); }
    @Override public void setDomStorageEnabled(boolean b) { settings.setDomStorageEnabled(b); }
    @Override public void setRenderPriority(WebSettings.RenderPriority priority) { settings.setRenderPriority(priority); }
    /**
     * This is the only getter. It returns the WebView's current agent, for example to build a new
     * agent string from it.
     */
    @Override public String getUserAgentString() { return settings.getUserAgentString(); }
    @Override public void setMediaPlaybackRequiresUserGesture(boolean b) { settings.setMediaPlaybackRequiresUserGesture(b); }
    /**
     * The mode is one of WebSettings' MIXED_CONTENT_* constants, which decide whether http
     * resources load into an https page.
     */
    @Override public void setMixedContentMode(int mode) { settings.setMixedContentMode(mode); }
    @Override public void setBuiltInZoomControls(boolean b) { settings.setBuiltInZoomControls(b); }
    @Override public void setDisplayZoomControls(boolean b) { settings.setDisplayZoomControls(b); }
    // Plug-ins are gone from the WebView; OFF is the only state there is.
    @Override public void setPluginState(WebSettings.PluginState state) { }
}
