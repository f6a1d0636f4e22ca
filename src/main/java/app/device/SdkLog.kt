package app.device

import app.logger.LogLevel
import app.logging.FilteredLogger
import handler.TagHandler

/**
 * The SDK's own diagnostic log (to logcat under one tag), apart from the logs it collects: a
 * FilteredLogger, so lines below ERROR pass only when debugEnabled is set
 * (AppLogger.Builder.enableInternalLog). The methods below are the names its callers use.
 */
class SdkLog(tag: String) : FilteredLogger(TagHandler(tag)) {
    var debugEnabled: Boolean
        get() = isDebugEnabled
        @JvmName("switchDebugEnabled")
        set(value) { isDebugEnabled = value }

    val isInternalLogEnabled: Boolean get() = isDebugEnabled

    @JvmName("isDebugEnabledNow")
    fun isDebugEnabled(): Boolean = isDebugEnabled

    private fun write(level: LogLevel, msg: String, tr: Throwable?) =
        log(level, msg, tr, emptyMap(), System.currentTimeMillis(), false)

    fun debug(msg: String, tr: Throwable? = null) = write(LogLevel.DEBUG, msg, tr)
    fun info(msg: String, tr: Throwable? = null) = write(LogLevel.INFO, msg, tr)
    fun warn(msg: String, tr: Throwable? = null) = write(LogLevel.WARN, msg, tr)
    fun warning(msg: String, tr: Throwable? = null) = write(LogLevel.WARN, msg, tr)
    fun error(msg: String, tr: Throwable? = null) = write(LogLevel.ERROR, msg, tr)
    fun logDebug(msg: String, tr: Throwable? = null) = write(LogLevel.DEBUG, msg, tr)
    fun logError(msg: String, tr: Throwable? = null) = write(LogLevel.ERROR, msg, tr)
    fun logInternalError(msg: String, tr: Throwable? = null) = write(LogLevel.ERROR, msg, tr)
    fun logInternalWarning(msg: String, tr: Throwable? = null) = write(LogLevel.WARN, msg, tr)
}

/** The SDK's diagnostic log, as the sender reaches it. */
fun getLogger(): SdkLog = LogConfig.logger
