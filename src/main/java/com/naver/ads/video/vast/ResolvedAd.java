package com.naver.ads.video.vast;

import android.os.Parcelable;

import com.naver.ads.video.vast.raw.AdSystem;
import com.naver.ads.video.vast.raw.Advertiser;
import com.naver.ads.video.vast.raw.Category;
import com.naver.ads.video.vast.raw.Extension;
import com.naver.ads.video.vast.raw.Pricing;
import com.naver.ads.video.vast.raw.Verification;
import com.naver.ads.video.vast.raw.ViewableImpression;

import java.util.List;

import render.ResponseDataHandler;

import tracking.MediaKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SDK 내부에서 사용하는 Ad 정보.
 */
public interface ResolvedAd extends ResponseDataHandler, Parcelable {
    /**
     * Nullable getters are optional values; list getters are non-null, so an absent list must come
     * back empty.
     */
    @Nullable String getId();

    /**
     * Sequence, expires and fallbackOnNoAd are boxed, so an unset value stays distinct from zero
     * or false.
     */
    @Nullable Integer getSequence();

    /**
     * Unlike the id, the ad type is always present.
     */
    @NotNull MediaKind getAdType();

    @Nullable Integer getExpires();

    @Nullable Boolean getFallbackOnNoAd();

    @NotNull List<String> getBlockedAdCategories();

    @Nullable String getSurvey();

    /**
     * Wrapper AD 설정값에 따라 파생된 하위 AD 를 모두 포함하는 여부.
     */
    boolean getAllowMultipleAds();

    /**
     * A primitive boolean, so an unset value cannot be told apart from false here.
     */
    boolean getFollowAdditionalWrappers();

    @Nullable ResolvedAdChoices getAdChoices();

    @NotNull List<Category> getCategories();

    @Nullable Advertiser getAdvertiser();

    @Nullable Pricing getPricing();

    @NotNull List<Extension> getExtensions();

    @Nullable String getAdServingId();

    @NotNull List<Verification> getAdVerifications();

    @Nullable ViewableImpression getViewableImpression();

    @Nullable String getAdTitle();

    @Nullable String getDescription();

    @Nullable AdSystem getAdSystem();

    @NotNull List<String> getErrorUrlTemplates();

    /**
     * Pod info is non-null for every ad.
     */
    @NotNull ResolvedAdPodInfo getAdPodInfo();

    @NotNull List<ResolvedCreative> getCreatives();
}
