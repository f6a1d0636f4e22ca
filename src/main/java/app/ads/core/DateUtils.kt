package app.ads.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Time stamps of event breadcrumbs: the current time, and ISO 8601 text in UTC with milliseconds. */
object DateUtils {
    private val iso8601 = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    @JvmStatic
    fun now(): Date = Date()

    @JvmStatic
    fun formatDate(date: Date): String = iso8601.get()!!.format(date)
}
