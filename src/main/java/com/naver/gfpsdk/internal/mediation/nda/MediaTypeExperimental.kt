package com.naver.gfpsdk.internal.mediation.nda

/**
 * Written from its caller (the out-stream video renderer): marks the media type API as
 * experimental.
 */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class MediaTypeExperimental
