/*
 * Groups static methods that take a bx_2 renderer. Only selectTrackLegacy acts on the renderer: it
 * calls renderer.a with the information, the nullable mc0_2 and the constant h20_2.b. The other
 * methods ignore their arguments and return fixed values: isEnabled returns false, isReady returns
 * true and getStreamTimeline returns null, while onEnabledChanged does nothing.
 */
package app.media.extractor;

import com.naver.ads.internal.video.bx_2;
import com.naver.ads.internal.video.h20_2;
import com.naver.ads.internal.video.lb0_2;
import com.naver.ads.internal.video.mc0_2;
import com.naver.ads.internal.video.ne0;
import com.naver.ads.internal.video.ow_2;

import androidx.annotation.Nullable;

public final class DrmHelper {
    @Deprecated
    @ne0
    public static void selectTrackLegacy(bx_2 renderer, bx_2.c_2 information, @Nullable mc0_2 mediaTimeResetRepeat) {
        renderer.a(information, mediaTimeResetRepeat, h20_2.b);
    }

    @ne0
    public static boolean isEnabled(bx_2 renderer, ow_2 bundle) {
        return false;
    }

    @ne0
    public static void onEnabledChanged(bx_2 renderer, ow_2 bundle) {
    }

    @ne0
    public static boolean isReady(bx_2 renderer) {
        return true;
    }

    @ne0
    @Nullable
    public static lb0_2 getStreamTimeline(bx_2 renderer) {
        return null;
    }
}
