package annotations

/** Marks a resolve entry point that a media extension module calls (NativeAd.resolveAdForMediaExtensionAd). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class ResolverApi
