package com.naver.ads.video.vast;

import android.os.Parcelable;

import com.naver.ads.video.vast.raw.Extension;
import com.naver.ads.video.vast.raw.Tracking;
import com.naver.ads.video.vast.raw.UniversalAdId;

import java.util.List;

import render.CreativeBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SDK 내부에서 사용되는 Creative 정보.
 */
public interface ResolvedCreative extends CreativeBase, Parcelable {
    /**
     * Id, sequence and adId may all be null, so none of them can serve alone as a key for a
     * creative.
     */
    @Nullable String getId();

    @Nullable Integer getSequence();

    @Nullable String getAdId();

    @Nullable String getApiFramework();

    @NotNull List<UniversalAdId> getUniversalAdIds();

    /**
     * Non-null list; each entry carries its own event, URL and optional offset.
     */
    @NotNull List<Tracking> getTrackingEvents();

    @NotNull List<Extension> getCreativeExtensions();
}
