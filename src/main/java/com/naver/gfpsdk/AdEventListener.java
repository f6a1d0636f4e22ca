/*
 * Base listener whose callbacks have empty defaults, except onAdError, so subclasses override only
 * what they need. Current callbacks receive the AdInstance, which is non-null except in onAdError,
 * where the ad may not exist yet. The deprecated variants drop that argument. onAdError is the one
 * default that does work: it passes the error and response info on to onAdErrorDeprecated.
 */
package com.naver.gfpsdk;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class AdEventListener {

    public void onAdStarted(@NonNull AdInstance ad) {

    }

    public void onAdCompleted(@NonNull AdInstance ad) {

    }

    public void onAdClicked(@NonNull AdInstance ad) {

    }

    public void onAdLoaded(@NonNull AdInstance ad, AdSize2 size) {

    }

    public void onAdRequested(AdSize2 size) {

    }

    public void onAdProgress(@NonNull AdInstance ad,
                             @IntRange(from = 0) int progressPosition) {}

    /**
     * Also forwards to {@link #onAdErrorDeprecated} for backward compatibility.
     *
     * @param ad Nullable if the ad is not been created.
     */
    public void onAdError(@Nullable AdInstance ad, GfpError error,
            GfpResponseInfo responseInfo) {
        // An override of onAdError that does not call super cuts this path, so a subclass that
        // implements only onAdErrorDeprecated would stop seeing errors.
        onAdErrorDeprecated(error, responseInfo);
    }

    /**
     * @deprecated Use {@link #onAdError} instead.
     */
    @Deprecated
    public void onAdErrorDeprecated(GfpError error,
            GfpResponseInfo responseInfo) {
    }

    @Deprecated
    public void onAdExpandableDeprecated(ExpandableAdEvent event) {
        // default implementation ignored
    }

    public void onExpandableAdEvent(@NonNull AdInstance ad, ExpandableAdEvent event) {

    }

    @Deprecated
    public void onAdMetaChangedDeprecated(Map<String, String> data) {

    }

    public void onAdMetaChanged(@NonNull AdInstance ad, Map<String, String> data) {

    }

    @Deprecated
    public void onAdClickedDeprecated() {

    }

    public void onAdImpression(@NonNull AdInstance ad) {

    }

    public void onAdMuted(@NonNull AdInstance ad) {

    }

    public void onAdRendered(@NonNull AdInstance ad) {

    }

    @Deprecated
    public void onAdImpressionDeprecated() {

    }

    @Deprecated
    public void onAdMutedDeprecated() {

    }
}
