/*
 * Wraps two methods of ho_2. toIterable returns source.a_6(key), and toReverseIterable returns
 * source.b_6(startKey), with no other work.
 */
package app.media.extractor;

import com.naver.ads.internal.video.ho_2;

public final class IterableUtil {
    public static Iterable toIterable(ho_2 source, Object key) {
        return source.a_6(key);
    }

    public static Iterable toReverseIterable(ho_2 source, Object startKey) {
        return source.b_6(startKey);
    }
}
