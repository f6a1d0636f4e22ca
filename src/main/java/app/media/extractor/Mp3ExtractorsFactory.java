/*
 * Implements wj_2 with two overloads of a: the no-argument one returns the array built by
 * l3_2.d(), and the Uri-and-Map one hands this factory to ExtractorsUtil.createExtractors.
 */
package app.media.extractor;

import android.net.Uri;

import com.naver.ads.internal.video.l3_2;
import com.naver.ads.internal.video.sj_2;
import com.naver.ads.internal.video.wj_2;

import java.util.Map;

public final class Mp3ExtractorsFactory implements wj_2 {
    @Override
    public final sj_2[] a() {
        return l3_2.d();
    }

    @Override
    public sj_2[] a(Uri uri, Map map) {
        return ExtractorsUtil.createExtractors(this, uri, map);
    }
}
