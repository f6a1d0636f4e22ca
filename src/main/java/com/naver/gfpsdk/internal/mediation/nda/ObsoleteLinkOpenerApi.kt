package com.naver.gfpsdk.internal.mediation.nda

/**
 * Written from its caller (the out-stream video renderer): marks opening an asset's link directly,
 * the older way to handle a click the player could not handle.
 */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ObsoleteLinkOpenerApi
