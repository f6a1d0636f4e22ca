/*
 * Holds two optional integer statuses that both default to null.
 */
package com.nhn.android.naverdic.core.data.preferences.common

data class AgeSignalsSnapshot(
    val ageSignalsStatus: Int? = null,
    val significantChangeStatus: Int? = null,
)
