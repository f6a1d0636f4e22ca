package com.naver.gfpsdk;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Written from its callers (AbstractRewardedAd, AdLifecycleListener): the public face of a
 * full-screen ad that is loaded, shown in an activity and, for rewarded ads, verified.
 */
public abstract class RewardedAd implements AdInstance {

    public abstract void load();

    public abstract void destroy();

    public abstract void close();

    public abstract boolean isReady();

    public abstract boolean isVerified();

    public abstract boolean hasRewardCallbackParam();

    public abstract void tryToGetVerifiedAd();

    public abstract boolean show(@NonNull Activity activity);
}
