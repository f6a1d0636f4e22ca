package versioning

/** Written from its caller (VideoAdsRequest.toBuilder): marks an API with the SDK version it appeared in. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class SinceVersion(val version: String)
