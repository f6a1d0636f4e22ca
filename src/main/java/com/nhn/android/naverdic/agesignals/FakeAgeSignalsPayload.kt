/*
 * Decoded fake-config JSON: every field is optional, token fields carry enum-name strings and ages
 * carry plain integers.
 */
package com.nhn.android.naverdic.agesignals

import kotlinx.serialization.Serializable

@Serializable
internal data class FakeAgeSignalsPayload(
    val ageSignalsStatus: String? = null,
    val significantChangeStatus: String? = null,
    val ageRangeSource: String? = null,
    val ageLower: Int? = null,
    val ageUpper: Int? = null,
    val accessException: String? = null,
)
