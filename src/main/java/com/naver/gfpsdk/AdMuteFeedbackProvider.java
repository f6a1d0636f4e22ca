/*
 * Supplies a non-null list of AdMuteUrl entries for mute feedback.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.util.List;

public interface AdMuteFeedbackProvider {
    @NonNull
    List<AdMuteUrl> getAds();
}
