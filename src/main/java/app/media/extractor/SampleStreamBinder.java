/*
 * attachStream accepts a jc0_2.a_2 builder and an n40_2, but it does nothing with either.
 */
package app.media.extractor;

import com.naver.ads.internal.video.jc0_2;
import com.naver.ads.internal.video.n40_2;

public final class SampleStreamBinder {
    public static void attachStream(jc0_2.a_2 builder, n40_2 single) {
    }
}
