package app.logging

import app.logger.LogLevel
import app.logging.core.Logger

open class FilteredLogger(handler: Logger) : NeloLogger(handler) {
    var isDebugEnabled = false

    // Below ERROR only passes when debug is enabled; local attributes are not forwarded.
    override fun log(
        level: LogLevel,
        message: String,
        e: Throwable?,
        localAttributes: Map<String, Any>,
        timestamp: Long?,
        immediate: Boolean
    ) {
        // With debug off, a WARN is dropped, while ERROR and FATAL always pass.
        if (!this.isDebugEnabled && level.getValue() < LogLevel.ERROR.getValue()) {
            return
        }

        // immediate is not passed on.
        this.handler.handleLog(level, message, e, emptyMap(), timestamp)
    }
}
