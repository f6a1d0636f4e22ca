/*
 * Declares the interstitial contract on AdInstance: loaded and showing status, show eligibility,
 * showing, destruction.
 */
package com.naver.gfpsdk;

import android.app.Activity;

public abstract class InterstitialAd implements AdInstance {

    abstract public boolean isLoaded();

    abstract public boolean isShowing();

    abstract public boolean canShow(Activity attachedActivity);

    abstract public void show();

    abstract public void destroy();
}
