/*
 * Parcelable single HTTP header whose value may hold several comma-joined entries.
 */
package com.naver.ads.network.raw

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HttpHeader(
    val name: String,
    var value: String?,
) : Parcelable {

    /**
     * A null adds nothing; otherwise "gzip" followed by "br" gives "gzip,br".
     */
    fun appendValue(newValue: String?) {
        newValue?.let {
            value = if (value != null) {
                "$value,$it"
            } else {
                newValue
            }
        }
    }

    fun splitValues(): List<String>? {
        // Values are not trimmed, so "a, b" yields "a" and " b".
        return value?.split(",")
    }
}
