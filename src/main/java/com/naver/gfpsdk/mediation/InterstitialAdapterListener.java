/*
 * Callbacks through which an interstitial adapter reports load, load or show failure, start, click
 * and close; each receives the reporting adapter, and both failures also carry the error.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.GfpError;

import androidx.annotation.NonNull;

public interface InterstitialAdapterListener {
    void onAdLoaded(@NonNull GfpInterstitialAdAdapter adAdapter);

    void onAdFailedToLoad(@NonNull GfpInterstitialAdAdapter adAdapter, @NonNull GfpError error);

    void onAdFailedToShow(@NonNull GfpInterstitialAdAdapter adAdapter, @NonNull GfpError error);

    void onAdStarted(@NonNull GfpInterstitialAdAdapter adAdapter);

    void onAdClicked(@NonNull GfpInterstitialAdAdapter adAdapter);

    void onAdClosed(@NonNull GfpInterstitialAdAdapter adAdapter);
}
