/*
 * Wraps Android's Log so that every message passes through the private print, which drops it when
 * its level code is below the shared global threshold, adds the tag prefix if it is missing and
 * formats arguments. The companion's static calls pick a fixed level. An instance instead gathers
 * text in a buffer; flush sends that text through print at the instance's own level and under its
 * already-prefixed tag.
 */
package com.naver.ads

import android.util.Log
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

class NasLogger(tag: String) {

    private val tag = "$TAG_PREFIX$tag"

    enum class LogLevel(
        val code: Int,
    ) {
        VERBOSE(code = Log.VERBOSE),
        DEBUG(code = Log.DEBUG),
        INFO(code = Log.INFO),
        WARN(code = Log.WARN),
        ERROR(code = Log.ERROR),
        /**
         * setLevel(NONE) silences every static call, since those use levels whose codes are all
         * lower.
         */
        NONE(7);

        companion object {
            @JvmStatic
            fun valueOfCode(code: Int): LogLevel? {
                return values().find { it.code == code }
            }
        }
    }

    /**
     * flush replaces this buffer with a new one, so text appended afterwards starts a new message.
     */
    private var buffer = StringBuilder()
    @set:JvmName("setInstanceLevel")
    var level: LogLevel = LogLevel.DEBUG

    fun appendMessage(message: String) {
        buffer.append(message)
    }

    fun appendFormatted(format: String, vararg args: Any) {
        // Unlike print, this does not catch format errors, so a bad pattern or argument throws to
        // the caller.
        buffer.append(String.format(format, *args))
    }

    fun appendBuilder(message: StringBuilder) {
        buffer.append(message)
    }

    fun appendEntry(key: String, value: Any) {
        // For example, appendEntry("id", 3) appends "id\t3\n".
        appendMessage("$key\t$value\n")
    }

    fun getAccumulatedMessage(): String {
        return buffer.toString()
    }

    fun flush() {
        // The text is passed as a format string with no arguments, so "%%" comes out as "%". A
        // lone "%" fails to format, and the raw text is logged instead.
        log(getAccumulatedMessage())
        buffer = StringBuilder()
    }

    fun log(message: String) {
        print(level, tag, message)
    }

    companion object {
        const val TAG_PREFIX = "NaverAdsServices."
        /**
         * Shared by all instances and threads. It starts at VERBOSE, so nothing is filtered until
         * setLevel is called.
         */
        private val globalLevel: AtomicInteger = AtomicInteger(LogLevel.VERBOSE.code)

        @JvmStatic
        fun debug(tag: String, message: String?, vararg args: Any?) {
            print(LogLevel.DEBUG, tag, message, *args)
        }

        @JvmStatic
        fun error(tag: String, message: String?, vararg args: Any?) {
            print(LogLevel.ERROR, tag, message, *args)
        }

        @JvmStatic
        fun info(tag: String, message: String?, vararg args: Any?) {
            print(LogLevel.INFO, tag, message, *args)
        }

        @JvmStatic
        fun setLevel(logLevel: LogLevel) {
            globalLevel.set(logLevel.code)
        }

        @JvmStatic
        fun verbose(tag: String, message: String?, vararg args: Any?) {
            print(LogLevel.VERBOSE, tag, message, *args)
        }

        @JvmStatic
        fun warn(tag: String, message: String?, vararg args: Any?) {
            print(LogLevel.WARN, tag, message, *args)
        }

        // Short forms under which callers name the same levels.
        @JvmStatic fun d(tag: String, message: String?, vararg args: Any?) = print(LogLevel.DEBUG, tag, message, *args)

        @JvmStatic fun e(tag: String, message: String?, vararg args: Any?) = print(LogLevel.ERROR, tag, message, *args)

        @JvmStatic fun i(tag: String, message: String?, vararg args: Any?) = print(LogLevel.INFO, tag, message, *args)

        @JvmStatic fun logInfo(tag: String, message: String?, vararg args: Any?) = print(LogLevel.INFO, tag, message, *args)

        @JvmStatic fun appendFormatted(tag: String, message: String?, vararg args: Any?) = print(LogLevel.INFO, tag, message, *args)

        @JvmStatic fun w(tag: String, message: String?, vararg args: Any?) = print(LogLevel.WARN, tag, message, *args)

        @JvmStatic fun warning(tag: String, message: String?, vararg args: Any?) = print(LogLevel.WARN, tag, message, *args)

        @JvmStatic fun logWarn(tag: String, message: String?, vararg args: Any?) = print(LogLevel.WARN, tag, message, *args)

        @JvmStatic fun logUnmatched(tag: String, message: String?, vararg args: Any?) = print(LogLevel.WARN, tag, message, *args)

        private fun getStackTrace(e: Throwable): String {
            if (isUnknownHost(e)) {
                return "UnknownHostException (no network)"
            }
            // Tabs become four spaces, so trace lines indent the same way in every log viewer.
            return Log.getStackTraceString(e).trim().replace("\t", "    ")
        }

        private fun isUnknownHost(e: Throwable?): Boolean {
            // Walks the cause chain, so an UnknownHostException wrapped at any depth still gives
            // the short text.
            return if (e is UnknownHostException) {
                true
            } else {
                (e?.cause?.let { isUnknownHost(it) } ?: false)
            }
        }

        private fun print(level: LogLevel, tag: String, message: String?, vararg args: Any?) {
            // With the global level at WARN (5), DEBUG (3) is dropped and ERROR (6) is logged.
            if (level.code >= globalLevel.get()) {
                // Instance tags already carry the prefix, so this check keeps them from getting it
                // twice, while "Foo" becomes "NaverAdsServices.Foo".
                val tagWithPrefix = if (tag.startsWith(TAG_PREFIX)) {
                    tag
                } else {
                    TAG_PREFIX + tag
                }
                // A null message logs nothing at all, even when arguments are given.
                message?.let {
                    // Throwable arguments are replaced by their stack traces; on a format error the raw message is logged
                    val formatted = runCatching {
                        val formattedArgs = args
                            .map { arg -> (arg as? Throwable)?.let { getStackTrace(it) } ?: arg }
                            .toTypedArray()
                        String.format(message, *formattedArgs)
                    }.getOrElse {
                        message
                    }
                    Log.println(level.code, tagWithPrefix, formatted)
                }
            }
        }
    }
}
