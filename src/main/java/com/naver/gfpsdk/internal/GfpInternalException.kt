/*
 * Exception that carries an error type, subcode and stat, turned into a GfpError when constructed.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.AdStat
import com.naver.gfpsdk.ErrorType
import com.naver.gfpsdk.GfpError

open class GfpInternalException(
    message: String,
    val errorType: ErrorType,
    val errorSubCode: String,
    val stat: AdStat? = AdStat.ERROR,
) : Exception(message) {
    /**
     * Defaults: INTERNAL_ERROR, GFP_INTERNAL_ERROR, stat ERROR.
     */
    constructor(message: String) : this(
        message, ErrorType.INTERNAL_ERROR, "GFP_INTERNAL_ERROR"
    )

    val error: GfpError = GfpError.create(errorType, errorSubCode, message, stat)
}
