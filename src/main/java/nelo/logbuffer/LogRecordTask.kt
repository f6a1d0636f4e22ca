/*
 * Carries every input for one log entry. When run on a worker thread, it builds the record through
 * LogRecordFactory and hands it to NeloSender, logging any failure rather than throwing it.
 */
package nelo.logbuffer

import app.device.LogConfig
import app.logger.LogLevel
import app.logging.NeloLogger
import nelo.log.FileAttribute
import nelo.log.LogType
import app.network.NeloSender

internal class LogRecordTask(
    private val reportServer: String,
    private val logType: LogType,
    private val copyAttrsAdd: Map<String, Any?>,
    private val copyAttrsRemove: Set<String>,
    private val timestamp: Long?,
    private val localAttributes: Map<String, Any?>,
    private val level: LogLevel,
    private val msg: String,
    private val throwable: Throwable? = null,
    private val tag: FileAttribute? = null,
    private val sendImmediately: Boolean = false
) : Runnable {
    /**
     * Counts characters, not bytes, across attribute keys, stringified values and the message, and
     * a null value counts as the four characters of "null". Example: {user=abc} plus the message
     * hello gives 4 + 3 + 5 = 12.
     */
    fun estimateSize(): Long {
        var estimateSize = 0L
        for ((key, value) in copyAttrsAdd) {
            estimateSize += key.length + value.toString().length
        }
        for ((key, value) in localAttributes) {
            estimateSize += key.length + value.toString().length
        }
        estimateSize += msg.length
        return estimateSize
    }

    override fun run() {
        try {
            val record = nelo.log.LogRecordFactory.instance.createLog(
                reportServer,
                logType,
                copyAttrsAdd as Map<String, Any>,
                copyAttrsRemove,
                timestamp,
                localAttributes as Map<String, Any>,
                level,
                msg,
                throwable,
                tag,
                sendImmediately
            )
            NeloSender.enqueueLog(record)
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getLogger(), "NeloLogAsyncRunnable, handleLog error", e)
        }
    }
}
