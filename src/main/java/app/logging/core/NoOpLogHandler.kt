/*
 * Stands in for a working Logger when the real handler cannot be built. Every call only writes an
 * internal warning, nothing is recorded or sent, and getAttribute always returns null.
 */
package app.logging.core

import app.device.LogConfig
import app.logger.LogLevel

/**
 * No op handler when there is something wrong when building the logger
 */
class NoOpLogHandler : Logger {
    override fun handleLog(
        logLevel: LogLevel,
        msg: String,
        tr: Throwable?,
        data: Map<String, Any>,
        logTime: Long?,
        bypassMinLogLevel: Boolean
    ) {
        LogConfig.tag.logInternalWarning(
            msg = "NoOpLogHandler handleLog, It's a no op log handler! There may be something wrong when building the logger"
        )
    }

    override fun setAttribute(key: String, value: String?) {
        LogConfig.tag.logInternalWarning(
            msg = "NoOpLogHandler addAttribute, It's a no op log handler! There may be something wrong when building the logger"
        )
    }

    override fun getAttribute(key: String): String? {
        LogConfig.tag.logInternalWarning(
            msg = "NoOpLogHandler getAttribute, It's a no op log handler! There may be something wrong when building the logger"
        )
        // Null is returned for every key, including ones that were set earlier, because
        // setAttribute stores nothing.
        return null
    }

    override fun removeAttribute(key: String) {
        LogConfig.tag.logInternalWarning(
            msg = "NoOpLogHandler removeAttribute, It's a no op log handler! There may be something wrong when building the logger"
        )
    }
}
