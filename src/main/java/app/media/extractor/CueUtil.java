/*
 * emptyCues ignores both of its arguments and always returns the shared immutable empty list.
 */
package app.media.extractor;

import com.naver.ads.internal.video.xw_2;

import java.util.Collections;
import java.util.List;

public final class CueUtil {
    public static List emptyCues(xw_2 heartbeat, List cues) {
        return Collections.EMPTY_LIST;
    }
}
