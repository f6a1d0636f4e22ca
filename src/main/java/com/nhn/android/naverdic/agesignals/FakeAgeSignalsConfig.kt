package com.nhn.android.naverdic.agesignals

/**
 * Raw age-signals values resolved from a fake config token or JSON payload.
 */
internal data class FakeAgeSignalsConfig(
    val ageSignalsStatus: Int,
    val significantChangeStatus: Int? = null,
    val ageRangeSource: Int? = null,
    val ageLower: Int? = null,
    val ageUpper: Int? = null,
    val accessErrorCode: Int? = null,
)
