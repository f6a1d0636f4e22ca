/*
 * Sealed player settings offering fixed speed and interval choices, whose finders map a stored
 * value onto one of those choices.
 */
package com.nhn.android.naverdic.feature.pronplayer.player

sealed interface PlayerSetting {

    data class Speed(val value: Float) : PlayerSetting

    data class Interval(val value: Int) : PlayerSetting

    companion object {
        fun getSpeeds(): List<Speed> = listOf(
            Speed(0.8f),
            Speed(1f),
            Speed(1.2f)
        )

        /**
         * Null or unlisted speeds, e.g. 1.5f, give Speed(1f).
         */
        fun findSpeed(speed: Float?): Speed = getSpeeds().find { it.value == speed } ?: Speed(1f)

        fun getIntervals(): List<Interval> = listOf(
            Interval(0),
            Interval(1),
            Interval(2)
        )

        /**
         * Null or unlisted values give Interval(0).
         */
        fun findInterval(value: Int?): Interval = getIntervals().find { value != null && it.value == value } ?: Interval(0)
    }
}
