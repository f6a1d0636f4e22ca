/*
 * applyOptions ignores the format argument and returns the bx_2.a_2 options object it was given,
 * unchanged.
 */
package app.media.extractor;

import com.naver.ads.internal.video.bx_2;
import com.naver.ads.internal.video.ne0;

public final class DrmSessionOptions {
    @ne0
    public static bx_2.a_2 applyOptions(bx_2.a_2 options, com.naver.ads.internal.video.xa_2.c_2 format) {
        return options;
    }
}
