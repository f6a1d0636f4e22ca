package com.iab.omid.library.navercorp.adsession.media;

/** Stand-in for the OM SDK's VAST properties (not served): nothing on the host reads them. */
public final class VastProperties {
    private VastProperties() {
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        return new VastProperties();
    }
}
