/*
 * Read-only view of an ad's display and playback state: attachment, visible rect, focus, volume
 * and mute, and pause, completion and skip flags, plus related view and media objects. Getters
 * marked @NonNull must not return null.
 */
package com.naver.gfpsdk;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.internal.GfpNativeVideoOptions;

public interface AdVisibilityState {
    @Nullable ThemeSource getCurrentView();
    boolean isVisible();
    boolean isAttached();
    @NonNull Rect getVisibleRect();
    boolean isFocused();
    @Nullable MediaViewLazyLoadingOptions getPlayerState();
    @NonNull GfpNativeVideoOptions getMediaState();
    int getVolume();
    boolean isMuted();
    @Nullable ActionCallback getPlaybackInfo();
    boolean isPaused();
    @NonNull MediaViewLazyLoadingOptions getAdState();
    boolean isCompleted();
    boolean isSkipped();
}
