package com.naver.gfpsdk;

/**
 * Every method has an empty body, so a subclass overrides only the events it needs.
 */
public class AdEventAdapter {

    /**
     * Callback when an ad is loaded
     *
     * @param adController ad controller, expected non-null {@link AdController3}
     */
    public void onAdLoaded(AdController3 adController) {

    }

    /**
     * Callback when an ad is started
     *
     * @param adController ad controller, expected non-null {@link AdController3}
     */
    public void onAdStarted(AdController3 adController) {

    }

    /**
     * Callback when the ad is clicked
     *
     * @param adController ad controller, expected non-null {@link AdController3}
     */
    public void onAdClicked(AdController3 adController) {

    }

    /**
     * Callback when the entire ad has finished playing.
     *
     * @param adController ad controller, expected non-null {@link AdController3}
     */
    public void onAdCompleted(AdController3 adController) {

    }

    /**
     * Callback when the ad is closed.
     *
     * @param adController ad controller, expected non-null {@link AdController3}
     */
    public void onAdClosed(AdController3 adController) {

    }

    /**
     * Callback when an error occurs during the ad loading process.
     *
     * @param adController ad controller, expected non-null {@link AdController3}
     * @param gfpError {@link GfpError}
     */
    public void onAdFailed(AdController3 adController, GfpError gfpError) {

    }
}
