/*
 * Runs logcat once in dump mode and returns the tail of its output, capped by a line count given
 * to logcat and by a character limit applied while reading. readEventLog and readMainLog start the
 * process for the events or main buffer and hand its output to readLimitedLines. readLimitedLines
 * drops the oldest lines whenever the text grows past the limit. Any failure or empty output gives
 * "-".
 */
package app.device

import app.logging.NeloLogger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object LogcatReader {
    const val MAX_LINES = 500
    const val SMALL_LIMIT = 30L * 1024
    const val LARGE_LIMIT = 96L * 1024

    fun trimFirstLine(sbLogcatEvents: StringBuilder) {
        val firstNewLineIndex = sbLogcatEvents.indexOf("\n")

        // With no newline, the whole buffer is a single line that is longer than the limit, so it
        // is cleared and the next line starts fresh.
        if (firstNewLineIndex != -1) {
            sbLogcatEvents.delete(0, firstNewLineIndex + 1)
        } else {
            sbLogcatEvents.setLength(0)
        }
    }

    @Throws(IOException::class)
    fun readLimitedLines(input: InputStream, limit: Long): String {
        input.use { stream ->
            InputStreamReader(stream).use { streamReader ->
                BufferedReader(streamReader).use { reader ->
                    var line: String?
                    val sbLogcatEvents = StringBuilder()
                    var firstLine = true
                    do {
                        line = reader.readLine()
                        if (line == null) {
                            break
                        }

                        if (firstLine) {
                            firstLine = false
                        } else {
                            sbLogcatEvents.append("\n")
                        }
                        sbLogcatEvents.append(line)

                        // Limits count characters, not bytes. With a limit of 3, the text "a\nbb"
                        // has length 4, so "a\n" is dropped and "bb" remains. A final line over
                        // the limit clears everything, and the result becomes "-".
                        while (sbLogcatEvents.length > limit) {
                            trimFirstLine(sbLogcatEvents)
                        }
                    } while (true)

                    return if (sbLogcatEvents.isNotEmpty()) sbLogcatEvents.toString() else "-"
                }
            }
        }
    }

    fun readEventLog(lines: Int, limit: Long): String {
        var process: Process? = null
        try {
            // -d dumps and exits instead of following, -t keeps only the last lines entries, and
            // *:D keeps debug priority and above. The destroy call in finally ends the process on
            // every path.
            process = Runtime.getRuntime().exec("logcat -b events -d -v threadtime -t $lines *:D")
            return readLimitedLines(process!!.inputStream, limit)
        } catch (e: Exception) {
            NeloLogger.error(LogConfig.getTag(), "getLogcatEvents error", e)
            return "-"
        } finally {
            process?.destroy()
        }
    }

    /**
     * Each read of this property runs logcat again.
     */
    val eventLog: String
        get() = readEventLog(MAX_LINES, SMALL_LIMIT)

    fun readMainLog(lines: Int, limit: Long): String {
        var p: Process? = null
        try {
            p = Runtime.getRuntime().exec("logcat -b main -d -v threadtime -t $lines *:D")
            return readLimitedLines(p!!.inputStream, limit)
        } catch (e: Exception) {
            NeloLogger.error(LogConfig.getTag(), "getLogcatMain error", e)
            return "-"
        } finally {
            p?.destroy()
        }
    }

    fun getMainLogLarge(): String {
        return readMainLog(MAX_LINES, LARGE_LIMIT)
    }

    fun getMainLogSmall(): String {
        return readMainLog(MAX_LINES, SMALL_LIMIT)
    }
}
