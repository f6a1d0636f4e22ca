package ads.render

/**
 * Written from its caller (the default resolved ad view): whether the playback control button is
 * hidden, shown since an uptime (timeMillis), or fading out.
 */
sealed class AdStat {
    object Hidden : AdStat()

    data class Visible(val timeMillis: Long) : AdStat()

    object FadingOut : AdStat()
}
