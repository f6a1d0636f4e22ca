package app.logging.core

import app.device.LogConfig

/**
 * Switched on by AppLogger for a debuggable app: the SDK's own diagnostic log then shows its debug
 * and info lines too (until a Builder sets enableInternalLog's choice).
 */
object DebugLogSetup {
    val instance: DebugLogSetup get() = this

    @Volatile
    var enabled = false
        private set

    fun enable() {
        enabled = true
        LogConfig.logger.debugEnabled = true
    }
}
