package com.naver.gfpsdk;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import com.naver.gfpsdk.internal.NonProgressEventTracker;

/**
 * Controller of an ad shown in a frame.
 */
public interface AdController2 {

    /**
     * Placement of the ad.
     */
    enum Placement {
        /**
         * Only these two placements exist; code switching on this enum covers INNER and OUTER.
         */
        INNER,
        OUTER
    }

    /**
     * @param callback EventTrackerCallback.
     */
    void setTrackerCallback(@NonNull EventTrackerCallback callback);

    /**
     * @param placement Placement.
     */
    void setPlacement(Placement placement);

    /**
     * @param adInfo NonLinearAdInfo.
     */
    void setMediaView(@NonNull NonLinearAdInfo adInfo);

    /**
     * @param container FrameLayout container.
     */
    void attachFrame(FrameLayout container);

    /**
     * @return PanelState
     */
    PanelState getAdInfo();

    /**
     * Takes no arguments and returns nothing; what it releases is up to the implementation.
     */
    void close();

    /**
     * @return NonLinearAdInfo
     */
    NonLinearAdInfo getMediaView();

    /**
     * Callback for tracker events.
     */
    @FunctionalInterface
    interface EventTrackerCallback {
        /**
         * @param event NonProgressEventTracker
         * @param url   Event url.
         */
        void onTrackerEvent(@NonNull NonProgressEventTracker event, String url);
    }


}
