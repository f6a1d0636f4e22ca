/*
 * Converts VAST time strings to milliseconds and formats millisecond durations as clock text. The
 * parse methods match a string against anchored regexes for the accepted clock shapes, then pass
 * it with a matching SimpleDateFormat pattern to parseTimestamp. Every failure path yields -1.
 * parseOffsetOrPercent falls back to a percentage of a given duration.
 */
package com.naver.ads.internal.video

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.roundToLong

internal object TimeUtils {
    /**
     * Accepts 0 to 99 with optional decimals, or 100 with only zero decimals, followed by %, so
     * 100.5% does not match.
     */
    private val percentPattern = Pattern.compile("^(\\d?\\d(\\.\\d*)?|100(?:\\.0*)?)%$")
    /**
     * Hours 0-23, minutes and seconds 00-59 and 1 to 3 millisecond digits, with ':' or '.' as any
     * separator.
     */
    private val timeWithMillisPattern = Pattern.compile("^(([01]?\\d|2[0-3])(:|\\.)[0-5]\\d(:|\\.)[0-5]\\d(:|\\.)\\d{1,3}$)")
    private val hoursMinutesSecondsPattern = Pattern.compile("^(([01]?\\d|2[0-3])(:|\\.)[0-5]\\d(:|\\.)[0-5]\\d$)")
    private val minutesSecondsPattern = Pattern.compile("^([0-5]\\d(:|\\.)[0-5]\\d$)")
    private val secondsPattern = Pattern.compile("^([0-5]\\d$)")

    /**
     * Parse VAST offset.
     * @param offset offset from vast
     * @return offset in milliseconds or -1 for unknown(or invalid)
     */
    @JvmStatic
    fun parseOffset(offset: String?): Long {
        return if (offset.isNullOrBlank()) {
            -1L
        } else {
            parseTimeOffset(offset)
        }
    }

    @JvmStatic
    fun parseTimeOffset(offset: String): Long {
        if (timeWithMillisPattern.matcher(offset).matches()) {
            return parseTimestamp(offset, "HH:mm:ss:SSS")
        }

        if (hoursMinutesSecondsPattern.matcher(offset).matches()) {
            return parseTimestamp(offset, "HH:mm:ss")
        }

        if (minutesSecondsPattern.matcher(offset).matches()) {
            return parseTimestamp(offset, "mm:ss")
        }

        if (secondsPattern.matcher(offset).matches()) {
            return parseTimestamp(offset, "ss")
        }

        return -1L
    }

    /**
     * Parse Offset or Progress Percentage.
     * @param offset offset or progress percentage from vast
     * @param duration content duration in milliseconds
     * @return offset in milliseconds or -1 for unknown(or invalid)
     */
    @JvmStatic
    fun parseOffsetOrPercent(offset: String?, duration: Long): Long {
        if (!offset.isNullOrBlank()) {
            // A clock offset wins, and the -1 from a failed match falls through to the percentage
            // check.
            val timeoffset = parseTimeOffset(offset).takeIf { it >= 0L }
            if (timeoffset != null) {
                return timeoffset
            }

            if (percentPattern.matcher(offset).matches()) {
                val percentage = offset.replace("%", "").toDoubleOrNull()
                if (percentage != null) {
                    val percentageValue = percentage.toFloat()
                    // For example, "25%" with a 20000 ms duration gives 20000 / 100.0 * 25 = 5000.
                    return (duration / 100.0 * percentageValue).roundToLong()
                }
            }
        }

        return -1L
    }

    @JvmStatic
    fun formatDuration(duration: Long): String {
        if (duration < 0L) return ""

        // Truncates to whole seconds, then splits them into hours (not wrapped at 24), minutes
        // within the hour and seconds within the minute. For example, 3725000 ms gives 3725 s, 62
        // min and 1 h, so "01:02:05", while 65000 ms gives "01:05".
        val sec = duration / TimeUnit.SECONDS.toMillis(1)
        val absSec = TimeUnit.SECONDS.toSeconds(sec)

        val absMin = TimeUnit.SECONDS.toMinutes(sec)

        val sec2 = absSec - TimeUnit.MINUTES.toSeconds(absMin)
        val min2 = absMin - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(sec))
        val hour2 = TimeUnit.SECONDS.toHours(sec)

        return if (hour2 > 0L) {
            String.format(Locale.US, "%02d:%02d:%02d", hour2, min2, sec2)
        } else {
            String.format(Locale.US, "%02d:%02d", min2, sec2)
        }
    }

    @JvmStatic
    fun formatDurationWithMillis(durationMs: Long): String {
        var value = durationMs
        // The sign is printed on its own so the fields below work on the absolute value; for
        // example, -61001 gives "-00:01:01.001".
        val sign = if (value < 0) {
            value = -value
            "-"
        } else {
            ""
        }

        val hour2 = TimeUnit.MILLISECONDS.toHours(value)
        val min2 = TimeUnit.MILLISECONDS.toMinutes(value) % TimeUnit.HOURS.toMinutes(1)
        val sec2 = TimeUnit.MILLISECONDS.toSeconds(value) % TimeUnit.MINUTES.toSeconds(1)
        val millis2 = value % 1000

        return String.format(Locale.US, "%s%02d:%02d:%02d.%03d", sign, hour2, min2, sec2, millis2)
    }

    private fun parseTimestamp(timestamp: String, pattern: String): Long {
        val df = SimpleDateFormat(pattern, Locale.US).apply {
            // In UTC the parsed Date's epoch time equals the clock value itself, so "01:30" with
            // mm:ss gives 90000, whereas a local zone would shift it by its offset.
            timeZone = TimeZone.getTimeZone("UTC")
        }

        return try {
            // Dots become colons so both separators fit the colon-only patterns, and a null result
            // or any exception yields -1.
            df.parse(timestamp.replace('.', ':'))?.time ?: -1L
        } catch (e: Exception) {
            -1L
        }
    }
}
