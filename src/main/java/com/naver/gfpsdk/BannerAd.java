/*
 * Banner ad that can be shown, sized and destroyed; LoadListener receives a loaded BannerAdView.
 */
package com.naver.gfpsdk;

public interface BannerAd extends AdInstance {

    void show();

    AdSize2 getBannerAdSize();

    void destroy();

    interface LoadListener {
        void onLoaded(BannerAdView bannerAd);
    }
}
