package handler

import android.util.Log
import app.logger.LogLevel
import app.logging.core.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * A log handler that prints each line to logcat under its tag (the Builder's enableLogcat, and the
 * SDK's own diagnostic log). Attributes are kept only to answer getAttribute.
 */
class TagHandler(private val tag: String?) : Logger {
    private val attributes = ConcurrentHashMap<String, String>()

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        attributes: Map<String, Any>,
        timestamp: Long?,
        flushNow: Boolean
    ) {
        val priority = when (level) {
            LogLevel.VERBOSE -> Log.VERBOSE
            LogLevel.DEBUG -> Log.DEBUG
            LogLevel.INFO -> Log.INFO
            LogLevel.WARN -> Log.WARN
            LogLevel.ERROR -> Log.ERROR
            LogLevel.ASSERT, LogLevel.FATAL -> Log.ASSERT
        }
        val text = if (throwable != null) message + "\n" + Log.getStackTraceString(throwable) else message
        Log.println(priority, tag ?: "Nelo", text)
    }

    override fun setAttribute(key: String, value: String?) {
        attributes[key] = value ?: "null"
    }

    override fun getAttribute(key: String): String? = attributes[key]

    override fun removeAttribute(key: String) {
        attributes.remove(key)
    }
}
