/*
 * Exposes offset parsing and formatting as JvmStatic functions that each delegate straight to a
 * TimeUtils method, holding no state of its own.
 */
package ads.video

import com.naver.ads.internal.video.TimeUtils

object OffsetParser {
    const val UNSET_OFFSET: Long = -1

    @JvmStatic
    fun parseOffset(offset: String?): Long {
        return TimeUtils.parseOffset(offset)
    }

    @JvmStatic
    fun formatOffset(offset: Long): String {
        return TimeUtils.formatDuration(offset)
    }

    @JvmStatic
    fun parseOffsetOrDefault(offset: String?, defaultValue: Long): Long {
        return TimeUtils.parseOffsetOrPercent(offset, defaultValue)
    }

    @JvmStatic
    fun parseOffsetChecked(offset: String): Long {
        // Takes a non-null string, unlike parseOffset, which accepts null.
        return TimeUtils.parseTimeOffset(offset)
    }
}
