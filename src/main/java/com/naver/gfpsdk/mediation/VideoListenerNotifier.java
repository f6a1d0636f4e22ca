/*
 * Static helpers that report a video ad click to a controller listener, plainly or with optional
 * trackers and a click URL.
 */
package com.naver.gfpsdk.mediation;

import java.util.List;

import androidx.annotation.Nullable;

public final class VideoListenerNotifier {

    public static void notifyAdClick(
            VideoPlayerControllerListener listener
    ) {
    }

    public static void notifyAdClickWithTrackers(
            VideoPlayerControllerListener listener,
            @Nullable List trackers,
            String clickEndportUrl
    ) {
    }
}
