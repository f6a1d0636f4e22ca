package com.naver.gfpsdk.mediation;

/**
 * Written from its callers (the in-stream video ad views, their options and VideoAdBreakManager):
 * the app's content player that video ads are shown over. The ad break manager follows its
 * position and learns from its callback when the content has played to its end.
 */
public interface AdVideoPlayer {

    long getCurrentPosition();

    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);

    /** Told when the content has played to its end. */
    interface PlayerCallback {
        void onCompleted();
    }
}
