package com.naver.gfpsdk;

import com.naver.gfpsdk.internal.VideoPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * getVideoPlayer() is nullable, so callers must handle media without a player.
 */
public interface MediaContent {
    @NotNull
    Map<String, String> getExtraHeaders();

    @Nullable
    VideoPlayer getVideoPlayer();

    float getAspectRatio();

    @NotNull
    MediaType getMediaType();
}
