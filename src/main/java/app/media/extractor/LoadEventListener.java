/*
 * Holds seven static callbacks, each taking a z5_2.d_2 listener and, for some, a byte count,
 * result or error. Every body is empty, so a call has no effect and leaves its arguments
 * untouched.
 */
package app.media.extractor;

import com.naver.ads.internal.video.z5_2;

public final class LoadEventListener {
    public static void onLoadStarted(z5_2.d_2 listener) {
    }

    public static void onBytesTransferred(z5_2.d_2 listener, long bytes) {
    }

    public static void onLoadCompleted(z5_2.d_2 listener, z5_2.a_2 result) {
    }

    public static void onLoadError(z5_2.d_2 listener, Exception error) {
    }

    public static void onLoadCanceled(z5_2.d_2 listener, z5_2.a_2 result) {
    }

    public static void onUpstreamDiscarded(z5_2.d_2 listener) {
    }

    public static void onDownstreamFormatChanged(z5_2.d_2 listener) {
    }
}
