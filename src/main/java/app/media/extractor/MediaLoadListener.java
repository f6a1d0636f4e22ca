/*
 * Collects thirteen static callbacks whose first parameter is a y5_2 listener, covering load
 * progress, seeks, format changes, media and source loads, errors, cues and messages. Every body
 * is empty, so each call returns at once and changes neither the listener nor any other state.
 */
package app.media.extractor;

import com.naver.ads.internal.video.ae_2;
import com.naver.ads.internal.video.wd_2;
import com.naver.ads.internal.video.y5_2;
import com.naver.ads.internal.video.z5_2;

import androidx.annotation.Nullable;

public final class MediaLoadListener {
    /**
     * Nothing reads totalMs, loadedMs or durationMs, so no unit, range or ordering among them is
     * checked.
     */
    public static void onLoadProgress(y5_2 listener, int totalMs, long loadedMs, long durationMs) {
    }

    public static void onSeekCompleted(y5_2 listener, long positionMs) {
    }

    @Deprecated
    public static void onFormatChangedLegacy(y5_2 listener, com.naver.ads.internal.video.pl_2 format) {
    }

    public static void onFormatChanged(y5_2 listener, com.naver.ads.internal.video.pl_2 format, @Nullable ae_2 profile) {
    }

    public static void onMediaLoaded(y5_2 listener, wd_2 mediaReference) {
    }

    public static void onSourceLoaded(y5_2 listener, z5_2.a_2 result) {
    }

    public static void onSourceError(y5_2 listener, Exception error) {
    }

    public static void onLoadingChanged(y5_2 listener, boolean isLoading) {
    }

    public static void onMediaPrepared(y5_2 listener, wd_2 mediaReference) {
    }

    public static void onCueLoaded(y5_2 listener, z5_2.a_2 result) {
    }

    public static void onCueError(y5_2 listener, Exception error) {
    }

    public static void onMessage(y5_2 listener, String message) {
    }

    /**
     * startMs and endMs are never compared, so even a reversed range is accepted without
     * complaint.
     */
    public static void onMessageTimed(y5_2 listener, String message, long startMs, long endMs) {
    }
}
