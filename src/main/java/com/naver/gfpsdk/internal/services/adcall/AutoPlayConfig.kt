/*
 * Holds an auto-play time in seconds and a control type, can be parcelled, and converts to JSON
 * with toJson and back with the companion parse, which reads the same two keys. Example:
 * timeInSeconds 5 gives timeInMillis 5000.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcelable
import json.JsonModelParser
import kotlinx.parcelize.Parcelize
import androidx.annotation.VisibleForTesting
import org.json.JSONObject

@Parcelize
data class AutoPlayConfig(
    val timeInSeconds: Int = Int.MAX_VALUE,
    val controlType: ControlType = ControlType.DEFAULT,
) : Parcelable {

    // Int.MAX_VALUE is passed through unscaled.
    val timeInMillis: Int
        get() = if (timeInSeconds == Int.MAX_VALUE) Int.MAX_VALUE else timeInSeconds * 1000

    enum class ControlType(val key: Int) {
        DEFAULT(1),
        CENTER_VERTICAL_LINE_MET(2);

        companion object {
            // Unknown keys fall back to DEFAULT.
            @JvmStatic
            fun parse(key: Int) = values().find { it.key == key } ?: DEFAULT
        }
    }

    /**
     * Writes the time in seconds, not milliseconds, and the control type as its integer key.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put(KEY_TIME, timeInSeconds)
        put(KEY_CONTROL_TYPE, controlType.key)
    }

    companion object : JsonModelParser<AutoPlayConfig> {
        @VisibleForTesting
        const val KEY_TIME = "time"
        @VisibleForTesting
        const val KEY_CONTROL_TYPE = "controlType"

        /**
         * Returns null for null json or when reading throws. Missing keys give Int.MAX_VALUE and
         * DEFAULT, and {"time": -5, "controlType": 9} also gives Int.MAX_VALUE and DEFAULT.
         */
        override fun parse(json: JSONObject?) = json?.runCatching {
            // Negative times fall back to the default.
            val time = optInt(KEY_TIME, Int.MAX_VALUE).let {
                if (it < 0) Int.MAX_VALUE else it
            }
            AutoPlayConfig(
                timeInSeconds = time,
                controlType = ControlType.parse(optInt(KEY_CONTROL_TYPE, ControlType.DEFAULT.key)),
            )
        }?.getOrNull()
    }
}
