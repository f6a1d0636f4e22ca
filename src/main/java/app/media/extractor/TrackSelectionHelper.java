/*
 * Forwards calls to a pu_2 renderer through four static methods, each of which calls one overload
 * of renderer.a. The current forms accept an lb0_2 and a bx_2.b_2 but drop them and call the
 * shorter overloads. The deprecated legacy forms instead call the longer overloads and fill those
 * two slots with the constants lb0_2.Z and pu_2.a.
 */
package app.media.extractor;

import com.naver.ads.internal.video.bc0_2;
import com.naver.ads.internal.video.bx_2;
import com.naver.ads.internal.video.lb0_2;
import com.naver.ads.internal.video.n40_2;
import com.naver.ads.internal.video.pu_2;

public final class TrackSelectionHelper {
    public static void enableTracks(pu_2 renderer, lb0_2 rendererConfiguration, bx_2.b_2 offsetProvider, n40_2[] readingPositions, bc0_2 resetPosition, com.naver.ads.internal.video.lj_2[] streamFormats) {
        // Only the positions, the reset position and the formats reach the renderer;
        // rendererConfiguration and offsetProvider are discarded.
        renderer.a(readingPositions, resetPosition, streamFormats);
    }

    @Deprecated
    public static void enableTracksLegacy(pu_2 renderer, n40_2[] readingPositions, bc0_2 resetPosition, com.naver.ads.internal.video.lj_2[] streamFormats) {
        renderer.a(lb0_2.Z, pu_2.a, readingPositions, resetPosition, streamFormats);
    }

    @Deprecated
    public static boolean continueLoadingLegacy(pu_2 renderer, long positionUs, float playbackSpeed, boolean nextMediaTimeline, long expectedLoadingPositionUs) {
        // Returns the renderer's boolean unchanged, with the fixed lb0_2.Z and pu_2.a placed ahead
        // of the caller's values.
        return renderer.a(lb0_2.Z, pu_2.a, positionUs, playbackSpeed, nextMediaTimeline, expectedLoadingPositionUs);
    }

    public static boolean continueLoading(pu_2 renderer, lb0_2 window, bx_2.b_2 offsetProvider, long positionUs, float playbackSpeed, boolean nextMediaTimeline, long expectedLoadingPositionUs) {
        // window and offsetProvider are dropped, so the result depends only on the position,
        // speed, flag and expected loading position.
        return renderer.a(positionUs, playbackSpeed, nextMediaTimeline, expectedLoadingPositionUs);
    }
}
