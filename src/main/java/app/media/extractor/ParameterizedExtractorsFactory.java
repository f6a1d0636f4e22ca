/*
 * Implements wj_2 around a kf_2 and a pl_2 that are fixed once in the constructor. Each call to
 * the no-argument a passes both of them to ff_2.a, and the Uri-and-Map overload hands this factory
 * to ExtractorsUtil.createExtractors.
 */
package app.media.extractor;

import android.net.Uri;

import com.naver.ads.internal.video.ff_2;
import com.naver.ads.internal.video.kf_2;
import com.naver.ads.internal.video.sj_2;
import com.naver.ads.internal.video.wj_2;

import java.util.Map;

public final class ParameterizedExtractorsFactory implements wj_2 {
    public final kf_2 extractorConfig;
    public final com.naver.ads.internal.video.pl_2 dataSource;

    public ParameterizedExtractorsFactory(kf_2 extractorConfig, com.naver.ads.internal.video.pl_2 dataSource) {
        // Both fields are public and final, so they are set only here and read on every call to
        // a(); null values are stored as given.
        this.extractorConfig = extractorConfig;
        this.dataSource = dataSource;
    }

    @Override
    public final sj_2[] a() {
        return ff_2.a(extractorConfig, dataSource);
    }

    @Override
    public sj_2[] a(Uri uri, Map map) {
        return ExtractorsUtil.createExtractors(this, uri, map);
    }
}
