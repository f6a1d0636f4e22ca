/*
 * Callback contract for video ad playback: each lifecycle step reports the MediaFileInfo it
 * concerns, while failures arrive separately through onError as a GfpError.
 */
package com.naver.gfpsdk;

public interface AdEventListener2 {
    void onAdPrepared(MediaFileInfo mediaFileInfo);

    void onAdStarted(MediaFileInfo mediaFileInfo);

    void onAdCompleted(MediaFileInfo mediaFileInfo);

    void onAdPaused(MediaFileInfo mediaFileInfo);

    void onAdResumed(MediaFileInfo mediaFileInfo);

    void onAdSkipped(MediaFileInfo mediaFileInfo);

    void onAdClosed(MediaFileInfo mediaFileInfo);

    void onError(GfpError gfpError);
}
