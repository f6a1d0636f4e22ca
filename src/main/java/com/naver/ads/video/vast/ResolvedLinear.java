package com.naver.ads.video.vast;

import com.naver.ads.video.vast.raw.ClosedCaptionFile;
import com.naver.ads.video.vast.raw.InteractiveCreativeFile;
import com.naver.ads.video.vast.raw.MediaFile;
import com.naver.ads.video.vast.raw.Mezzanine;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * VAST Linear creative 에 대한 SDK 내부 표현.
 */
public interface ResolvedLinear extends ResolvedCreative {

    /**
     * Duration and skip offset are primitives, so they always return a number, and there is no
     * null for an absent skip offset.
     */
    long getDuration();

    long getSkipOffset();

    @NotNull List<ResolvedIcon> getIcons();

    /**
     * Non-null but possibly empty, so code that picks a file must handle having none.
     */
    @NotNull List<MediaFile> getMediaFiles();

    @NotNull List<ClosedCaptionFile> getClosedCaptionFiles();

    @Nullable Mezzanine getMezzanine();

    @Nullable InteractiveCreativeFile getInteractiveCreativeFile();
}
