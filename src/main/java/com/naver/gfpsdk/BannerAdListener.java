/*
 * Base listener for banner ad events. Every callback has an empty body, covering load, impression,
 * click, meta event, show, close, leaving the app and failure, so a subclass overrides only the
 * events it needs.
 */
package com.naver.gfpsdk;

import java.util.Map;

/**
 * 배너 광고 이벤트를 받기 위한 기본 리스너로, 모든 콜백은 비어 있다.
 */
public class BannerAdListener {
    public void onAdLoaded(BannerAd bannerAd) {
    }
    
    public void onAdImpression(BannerAd bannerAd) {
    }
    
    public void onAdClicked(BannerAd bannerAd) {
    }
    
    public void onAdEvent(BannerAd bannerAd, Map<String, String> map) {
    }
    
    public void onAdShown(BannerAd bannerAd) {
    }
    
    public void onAdClosed(BannerAd bannerAd) {
    }
    
    public void onAdLeftApp(BannerAd bannerAd) {
    }
    
    public void onAdFailed(BannerAd bannerAd, final GfpError error) {
    }
}
