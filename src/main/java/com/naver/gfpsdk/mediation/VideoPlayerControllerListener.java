/*
 * Events a video player controller reports: errors, load, start request, playback state changes,
 * skip, completion, viewable impression, and clicks, which may also carry non-progress trackers
 * and a click endpoint URL.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.NonProgressEventTracker;

import java.util.List;

import androidx.annotation.Nullable;

public interface VideoPlayerControllerListener {

    void onError(GfpError gfpError);

    void onAdLoaded();

    void onAdStarted();

    void onAdPaused();

    void onAdResumed();

    void onAdRequestedToStart();

    void onAdClicked(@Nullable List<NonProgressEventTracker> trackers,
            String clickEndportUrl);

    void onAdClicked();

    void onAdSkipped();

    void onAdCompleted();

    void onAdViewableImpression();
}
