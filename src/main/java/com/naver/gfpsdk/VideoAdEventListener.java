/*
 * Base class with empty video playback callbacks, so subclasses override only what they need; each
 * receives a non-null VideoAd, and errors also receive a non-null GfpError.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

public class VideoAdEventListener {

    public void onVideoAdStarted(@NonNull VideoAd ad) {

    }

    public void onVideoAdCompleted(@NonNull VideoAd ad) {

    }

    public void onVideoAdPaused(@NonNull VideoAd ad) {

    }

    public void onVideoAdResumed(@NonNull VideoAd ad) {

    }

    public void onVideoAdSkipped(@NonNull VideoAd ad) {

    }

    public void onVideoAdClicked(@NonNull VideoAd ad) {

    }

    public void onVideoAdError(@NonNull VideoAd ad, @NonNull GfpError error) {

    }
}
