/*
 * Controls a loaded in-stream video ad's playback and overlay UI, and exposes loudness, non-linear
 * ad and media-file information, each getter of which may return null.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.MediaFileInfo;
import com.naver.gfpsdk.NonLinearAdInfo;

import androidx.annotation.Nullable;

public interface InStreamVideoPlayerController {

    void start(boolean isAutoPlaying);

    void skip();

    void forceSkip();

    void pause();

    void resume();

    void clickVideoAd();

    void destroy();

    void showOverlayUi();

    void hideOverlayUi();

    @Nullable
    String getLoudnessInfo();

    @Nullable
    NonLinearAdInfo getNonLinearAdInfo();

    @Nullable
    MediaFileInfo getGfpVideoAdQoeInfo();
}
