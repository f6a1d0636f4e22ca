/*
 * Wraps two methods of q6_2. toIterable returns set.a_6(value), and toReverseIterable returns
 * set.b_6(startValue); each passes its argument straight through.
 */
package app.media.extractor;

public final class IterableHelper {
    public static Iterable toIterable(com.naver.ads.internal.video.q6_2 set, Object value) {
        return set.a_6(value);
    }

    public static Iterable toReverseIterable(com.naver.ads.internal.video.q6_2 set, Object startValue) {
        return set.b_6(startValue);
    }
}
