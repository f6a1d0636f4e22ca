package ads.loader

import com.naver.gfpsdk.GfpNativeTemplateOptions

/** Kinds of native ad that can be requested. */
sealed interface NativeAdType {
    object None : NativeAdType

    /** A native (normal) ad. */
    object Native : NativeAdType

    /**
     * Options default to null, so this ad can be requested without them.
     */
    class NativeSimpleAd(val nativeTemplateOptions: GfpNativeTemplateOptions? = null) : NativeAdType
}
