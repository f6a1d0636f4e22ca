package com.iab.omid.library.navercorp.adsession.media;

import com.iab.omid.library.navercorp.adsession.AdSession;

/**
 * Stand-in for the OM SDK's media events (not served). There is no measurement service on the
 * host: the player's events are accepted and go nowhere.
 */
public final class MediaEvents {
    private MediaEvents() {
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new MediaEvents();
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
    }

    public void firstQuartile() {
    }

    public void midpoint() {
    }

    public void thirdQuartile() {
    }

    public void complete() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void bufferStart() {
    }

    public void bufferFinish() {
    }

    public void skipped() {
    }

    public void volumeChange(float mediaPlayerVolume) {
    }

    public void playerStateChange(PlayerState state) {
    }

    public void adUserInteraction(InteractionType interactionType) {
    }
}
