/*
 * Here loaded drops its VAST properties; the OM SDK sends them with the loaded event.
 */
package com.iab.omid.library.navercorp.adsession;

import com.iab.omid.library.navercorp.adsession.media.VastProperties;

/** Stand-in for the OM SDK's ad events (not served): loaded and impression, passed to the session. */
public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(adSession);
    }

    public void loaded() {
        publishIfStarted("publishLoadedEvent");
    }

    public void loaded(VastProperties vastProperties) {
        publishIfStarted("publishLoadedEvent");
    }

    public void impressionOccurred() {
        publishIfStarted("publishImpressionEvent");
    }

    private void publishIfStarted(String event) {
        if (!adSession.isStarted()) {
            throw new IllegalStateException("AdSession is not started");
        }
        adSession.publish(event);
    }
}
