package com.naver.gfpsdk.internal.mediation.nda.nativead

import com.naver.gfpsdk.mediation.NativeAdResolveResult

/**
 * A failed native ad resolve: its cause, the premium status reached before it failed and the error
 * sub type the adapter reports.
 */
internal class NativeAdResolveException(
    val resolveResult: NativeAdResolveResult,
    cause: Throwable,
    val errorSubType: String = "GFP_FAILED_TO_RESOLVE",
) : Exception(cause.message, cause)
