package ads.loader

// WAITS (ads): import com.naver.gfpsdk.o1_2 (the native template options, NativeTemplateOptions, are not in the build yet)

/** Kinds of native ad that can be requested. */
sealed interface NativeAd2 {
    object None : NativeAd2

    /** A native (normal) ad. */
    object Native : NativeAd2

    /**
     * Options default to null, so this ad can be requested without them.
     */
    class NativeSimpleAd(/* WAITS (ads): val nativeTemplateOptions: o1_2? = null */) : NativeAd2
}
