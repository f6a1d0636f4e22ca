/*
 * Control surface for a video player: play, pause, stop, seek, mute, progress queries and capture
 * of the current frame. A separate Callback interface carries the player's reports of play, pause,
 * completion, mute changes, quartile events and progress. setCallback registers that Callback, and
 * dispatchUserActivationPlayerEvent passes full-screen events in.
 */
package com.naver.gfpsdk.internal;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ads.render.FullScreenEvent;
import ads.video.QuartileEvent;
import ads.video.VideoProgressUpdate;

public interface VideoPlayer {

    public interface Callback {
        void onCompleted();

        void onMuteChanged(boolean muted);

        void onPause();

        void onPlay();

        void onPlayerEvent(@NotNull QuartileEvent quartileEvent);

        void onProgressChanged(@NotNull VideoProgressUpdate videoProgressUpdate);
    }

    void dispatchUserActivationPlayerEvent(@NotNull FullScreenEvent fullScreenEvent);

    @NotNull
    VideoProgressUpdate getAdProgress();

    @Nullable
    Bitmap getCurrentFrame();

    boolean isMuted();

    boolean isPlaying();

    void mute(boolean muted);

    void pause();

    void play();

    void seekTo(long position);

    void setCallback(@NotNull Callback callback);

    void stop();
}
