/*
 * Assembles log records from caller attributes, per-type crash data, exception details and shared
 * defaults. createLog picks local attributes by log type, merges them with the caller's map and
 * works out which removal keys survive. buildEvent then lays that over LogAttributes defaults and
 * stamps a time and a unique id. The id uses logSequence, a counter that setLogSequence can
 * replace.
 */
package nelo.log

import app.crashreport.CrashDialogConfig
import app.device.DeviceInfoCollector
import app.device.LogcatReader
import app.device.StringUtils
import app.logger.AppLogger
import app.logger.LogLevel
import app.logging.NativeLogger
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object LogRecordFactory {
    /** Callers reach this object also as LogRecordFactory.instance. */
    val instance: LogRecordFactory get() = this

    private var logSequence: AtomicLong = AtomicLong(0)

    fun createEmptyEvent(): LogRecord {
        return LogRecord("", LogType.NORMAL, System.currentTimeMillis(),
            ConcurrentHashMap())
    }

    private fun buildEvent(host: String, logType: LogType,
                           attributeMap: Map<String, Any>,
                           ignoreKeys: Set<String>, logTime: Long,
                           fileAttribute: FileAttribute?): LogRecord {
        // Order sets precedence: defaults first, merged attributes over them, then removals, which
        // can also drop defaults, and logTime and @ulogId last, so neither can be removed.
        val resultMap = ConcurrentHashMap<String, Any>()

        LogAttributes.putInto(resultMap)

        resultMap.putAll(attributeMap)
        for (k in ignoreKeys) {
            resultMap.remove(k)
        }

        // A missing install or session entry becomes the text null in the concatenation; the
        // counter keeps ids apart within a session, e.g. a sequence at 41 hashes with suffix 42.
        resultMap["logTime"] = logTime
        // Unique log id built from install id, session id and a running sequence
        resultMap["@ulogId"] = StringUtils.md5Hex(
            "" + resultMap["NeloInstallID"] + resultMap["SessionID"] + logSequence.incrementAndGet().toString()
        )

        return LogRecord(host, logType, logTime, resultMap, fileAttribute)
    }

    fun createLog(reportServer: String, logType: LogType,
                  attributesToAdd: Map<String, Any>,
                  attributesToRemove: Set<String>, logTime: Long?,
                  localAttributes: Map<String, Any>, level: LogLevel,
                  message: String, throwable: Throwable?,
                  fileAttribute: FileAttribute? = null,
                  logcatProvider: Boolean = false): LogRecord {
        // A null logTime means the current time.
        val realLogTime = logTime ?: System.currentTimeMillis()
        val finalLocalAttr = buildLocalAttributes(logType, throwable, localAttributes)
        val finalAttrMap = mergeAttributes(attributesToAdd, finalLocalAttr, level,
            message, throwable, logcatProvider)
        // Removal keys are checked against the final local attributes, so local keys are never
        // stripped.
        val finalIgnoreKeys = computeRemovedKeys(attributesToRemove, finalLocalAttr, throwable)
        return buildEvent(reportServer, logType, finalAttrMap, finalIgnoreKeys,
            realLogTime, fileAttribute)
    }

    fun getLogSequence(): AtomicLong {
        return logSequence
    }

    /**
     * Prefers the cause's toString, which includes its class name, and falls back to the message;
     * a null result leaves Cause out.
     */
    private fun getErrorMessage(throwable: Throwable): String? {
        if (throwable.cause != null) {
            return throwable.cause.toString()
        }
        return throwable.message
    }

    private fun getStackTraceText(throwable: Throwable): String {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        throwable.printStackTrace(printWriter)
        return stringWriter.toString()
    }

    /**
     * Replaces the counter object itself, so later ids continue from the given counter.
     */
    fun setLogSequence(logSequence: AtomicLong) {
        this.logSequence = logSequence
    }

    private fun mergeAttributes(customAttributes: Map<String, Any>,
                                localAttributes: Map<String, Any>, logLevel: LogLevel,
                                body: String?, throwable: Throwable?,
                                logcatProvider: Boolean = false): Map<String, Any> {
        // Local attributes override caller ones; logLevel, body and the throwable entries below
        // override both.
        val result = HashMap(customAttributes)
        result.putAll(localAttributes)
        result["logLevel"] = logLevel.name
        result["body"] = if (body.isNullOrEmpty()) "Nelo Log" else body

        // When true, this replaces any LogcatMain a crash builder set with the small main log.
        if (logcatProvider) {
            result["LogcatMain"] = LogcatReader.getMainLogSmall()
            result["LogcatEvents"] = LogcatReader.eventLog
        }

        throwable?.let {
            result["Exception"] = getStackTraceText(it)
            getErrorMessage(it)?.let { cause -> result["Cause"] = cause }
            // Location is the top stack frame; an empty trace leaves it out.
            if (it.stackTrace.isNotEmpty()) {
                result["Location"] = it.stackTrace[0].toString()
            }
        }

        return result
    }

    private fun computeRemovedKeys(ignoreKeys: Set<String>,
                                   localAttributes: Map<String, Any>,
                                   throwable: Throwable?): Set<String> {
        val set = Collections.synchronizedSet(HashSet<String>())

        ignoreKeys.forEach { set.add(it) }
        // For example, removing {body, Foo, logSource} from a CRASH log keeps body, which is
        // always protected, and logSource, a local key, so only Foo goes.
        set.removeAll(localAttributes.keys)
        set.remove("logLevel")
        set.remove("body")
        set.remove("sendTime")

        if (throwable != null) {
            set.remove("Exception")
        }

        return set
    }

    /**
     * Only the two crash types add entries; any other type passes the local attributes through
     * unchanged.
     */
    private fun buildLocalAttributes(logType: LogType,
                                     throwable: Throwable? = null,
                                     basicAttributes: Map<String, Any> = emptyMap<String, Any>()): Map<String, Any> {
        return when (logType) {
            LogType.CRASH -> buildCrashAttributes(throwable, basicAttributes)
            LogType.NATIVE_CRASH -> buildNativeCrashAttributes(basicAttributes)
            else -> basicAttributes
        }
    }

    private fun buildCrashAttributes(
        throwable: Throwable?,
        basicAttributes: Map<String, Any>
    ): Map<String, Any> {
        val attributes = hashMapOf<String, Any>(
            "logSource" to "CrashDump"
        )
        val context = AppLogger.getContext()
        attributes["DmpData"] = DeviceInfoCollector.collectDeviceInfo(context, throwable)

        // The large main log is added only when CrashDialogConfig.isReportEnabled is true.
        if (CrashDialogConfig.isReportEnabled) {
            attributes["LogcatMain"] = LogcatReader.getMainLogLarge()
        }

        // Caller attributes go in last, so they override logSource, DmpData and LogcatMain.
        attributes.putAll(basicAttributes)
        return attributes
    }

    private fun buildNativeCrashAttributes(
        basicAttributes: Map<String, Any>
    ): Map<String, Any> {
        val attributes = hashMapOf<String, Any>(
            "logSource" to "CrashDump"
        )

        if (CrashDialogConfig.isReportEnabled) {
            attributes["LogcatMain"] = LogcatReader.getMainLogLarge()
        }

        // Native crashes get SDK version and platform from NativeLogger instead of device info.
        attributes["NeloSDK"] = NativeLogger.sdkVersion
        attributes["Platform"] = NativeLogger.platform

        attributes.putAll(basicAttributes)
        return attributes
    }
}
