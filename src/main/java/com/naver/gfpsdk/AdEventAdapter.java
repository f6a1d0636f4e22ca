package com.naver.gfpsdk;

/**
 * Every method has an empty body, so a subclass overrides only the events it needs.
 */
public class AdEventAdapter {

    /**
     * Callback when an ad is loaded
     *
     * @param adController ad controller, expected non-null {@link InterstitialAd}
     */
    public void onAdLoaded(InterstitialAd adController) {

    }

    /**
     * Callback when an ad is started
     *
     * @param adController ad controller, expected non-null {@link InterstitialAd}
     */
    public void onAdStarted(InterstitialAd adController) {

    }

    /**
     * Callback when the ad is clicked
     *
     * @param adController ad controller, expected non-null {@link InterstitialAd}
     */
    public void onAdClicked(InterstitialAd adController) {

    }

    /**
     * Callback when the entire ad has finished playing.
     *
     * @param adController ad controller, expected non-null {@link InterstitialAd}
     */
    public void onAdCompleted(InterstitialAd adController) {

    }

    /**
     * Callback when the ad is closed.
     *
     * @param adController ad controller, expected non-null {@link InterstitialAd}
     */
    public void onAdClosed(InterstitialAd adController) {

    }

    /**
     * Callback when an error occurs during the ad loading process.
     *
     * @param adController ad controller, expected non-null {@link InterstitialAd}
     * @param gfpError {@link GfpError}
     */
    public void onAdFailed(InterstitialAd adController, GfpError gfpError) {

    }
}
