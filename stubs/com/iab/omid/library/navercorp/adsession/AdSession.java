package com.iab.omid.library.navercorp.adsession;

import android.view.View;
import android.webkit.WebView;

/**
 * Stand-in for the OM SDK's ad session (not served). No measurement service runs on the host, so
 * views and friendly obstructions are not measured; an HTML session tells the service script
 * in its ad's web view what happened (session start and finish, loaded and impression events) with
 * one JavaScript call each ({@code omidBridge.<event>()}).
 */
public final class AdSession {
    private final AdSessionContext context;
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionContext context) {
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession(context);
    }

    public void registerAdView(View view) {
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
    }

    public void start() {
        if (!started && !finished) {
            started = true;
            publish("startSession");
        }
    }

    public void finish() {
        if (started && !finished) {
            finished = true;
            publish("finishSession");
        }
    }

    boolean isStarted() {
        return started && !finished;
    }

    void publish(String event) {
        WebView webView = context.webView;
        if (webView != null) {
            webView.evaluateJavascript("omidBridge." + event + "()", null);
        }
    }
}
