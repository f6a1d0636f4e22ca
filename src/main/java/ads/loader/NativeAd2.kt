package ads.loader

import com.naver.gfpsdk.o1_2

/** Kinds of native ad that can be requested. */
sealed interface NativeAd2 {
    object None : NativeAd2

    /**
     * Options default to null, so this ad can be requested without them.
     */
    data class NativeSimpleAd(val nativeTemplateOptions: o1_2? = null) : NativeAd2
}
