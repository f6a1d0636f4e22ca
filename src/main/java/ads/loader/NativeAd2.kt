package ads.loader

import com.naver.gfpsdk.GfpNativeTemplateOptions

/** Kinds of native ad that can be requested. */
sealed interface NativeAd2 {
    object None : NativeAd2

    /** A native (normal) ad. */
    object Native : NativeAd2

    /**
     * Options default to null, so this ad can be requested without them.
     */
    class NativeSimpleAd(val nativeTemplateOptions: GfpNativeTemplateOptions? = null) : NativeAd2
}
