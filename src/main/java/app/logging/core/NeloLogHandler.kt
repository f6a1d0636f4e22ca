/*
 * Turns log calls into records tagged with attributes and queues them for sending. Ordinary and
 * session logs go to TrackEventTaskQueue as LogRecordTask objects, while ANR, crash, exception and
 * native crash records are built at once by LogRecordFactory and handed to NeloSender. Attributes
 * are kept in three structures: two maps whose merged snapshot travels with each record, and a set
 * of removed keys. Every change to and snapshot of these structures happens under the instance
 * lock, so a record always gets a consistent copy.
 */
package app.logging.core

import app.device.LogConfig
import app.logger.LogLevel
import app.logger.SessionMode
import app.network.NeloSender
import crash.CrashSource
import java.util.concurrent.ConcurrentHashMap
import nelo.log.LogRecord
import nelo.log.FileAttribute
import nelo.log.LogAttributes
import nelo.log.LogType
import nelo.log.LogRecordFactory
import nelo.logbuffer.LogRecordTask
import nelo.logbuffer.TrackEventTaskQueue

/**
 * Core logger
 */
class NeloLogHandler internal constructor(
    private val reportServer: String,
    private var logLevel: LogLevel= LogLevel.DEBUG,
    private val attributesPre: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
    private val attributesToAdd: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
    private val attributesToRemove: MutableSet<String>,
    val sessionMode: SessionMode = SessionMode.NONE,
    val eventListener: CrashSource? = null,
    private val delegate: Logger? = null,
) : Logger {

    // ========== LOGGING ==========

    override fun handleLog(
        logLevel: LogLevel,
        msg: String,
        tr: Throwable?,
        data: Map<String, Any>,
        logTime: Long?,
        bypassMinLogLevel: Boolean,
    ) {
        try {
            // The delegate gets the call before the level check and outside the lock, so it also
            // sees messages that this handler then drops.
            delegate?.handleLog(logLevel, msg, tr, data, logTime)
            synchronized(this) {
                // Example: with the handler at WARN, a DEBUG call is dropped here, assuming
                // getValue() rises with severity. The return leaves handleLog entirely, because
                // synchronized is an inline function.
                if (logLevel.getValue() < this.logLevel.getValue()) {
                    LogConfig.tag.logInternalError(
                        msg = "The log's level is lower than the logger setting, ignored"
                    )
                    return
                }

                // Messages longer than 512000 characters are cut to their first 512000 characters
                // and still sent.
                val messageToCache = if (msg.length > 512000) {
                    LogConfig.tag.logInternalError(
                        msg = "The msg is too long, maximum supported length 512000, msg Length: ${msg.length}"
                    )
                    msg.substring(0, 512000)
                } else {
                    msg
                }

                val (mergedAttrs, removedAttrs) = snapshotAttributes()
                // SessionID is looked up again for each log, so the record carries the current
                // session even though it is not stored in the attribute maps.
                mergedAttrs["SessionID"] =
                    LogAttributes.instance.lookup("SessionID")

                // A throwable makes the record NON_FATAL. Without one it is NORMAL.
                val logType = tr?.let { LogType.NON_FATAL } ?: LogType.NORMAL
                TrackEventTaskQueue.addTrackEventTask(
                    LogRecordTask(
                        reportServer,
                        logType,
                        mergedAttrs,
                        removedAttrs,
                        logTime,
                        data,
                        logLevel,
                        messageToCache,
                        tr,
                        null,
                        bypassMinLogLevel
                    )
                )
            }
        } catch (t: Throwable) {
            // Any failure, including one from the delegate, is reported internally and never
            // reaches the caller.
            LogConfig.tag.logInternalError(
                msg = "handleLog, handleLog error",
                tr = t
            )
        }
    }

    // ========== ATTRIBUTES ==========

    override fun setAttribute(key: String, value: String?) {
        putAttribute(key, value, toAdd = true)
    }

    fun putAttribute(
        key: String,
        value: String?,
        toAdd: Boolean,
    ) {
        try {
            // A null value is stored as the literal text "null", so getAttribute returns "null"
            // rather than null for it.
            val strValue = value ?: "null"
            synchronized(this) {
                // With toAdd, the value always lands in attributesToAdd and overwrites
                // attributesPre only when the key is already there. Without toAdd, only
                // attributesPre changes.
                if (toAdd) {
                    if (attributesPre.containsKey(key))
                        attributesPre[key] = strValue

                    attributesToAdd[key] = strValue
                } else {
                    attributesPre[key] = strValue
                }
                // Setting a key in either mode cancels an earlier removeAttribute for it.
                attributesToRemove.remove(key)
            }
        } catch (e: Exception) {
            LogConfig.tag.logInternalError(
                msg = "addAttribute error",
                tr = e
            )
        }
    }

    fun hasAddedAttribute(key: String): Boolean {
        // Only attributesToAdd is checked, so keys stored only in attributesPre do not count here
        // or in getAddedAttributeCount.
        return attributesToAdd.containsKey(key)
    }

    /**
     * Must be called under the lock, as all callers do. attributesPre is applied last and wins on
     * a clash. Example: attributesToAdd {a=1} and attributesPre {a=2} give a=2. The maps returned
     * are copies, so later changes don't affect queued records.
     */
    private fun snapshotAttributes(): Pair<MutableMap<String, Any>, Set<String>> {
        val mergedAttrs = attributesToAdd.toMap().toMutableMap()
        mergedAttrs.putAll(attributesPre)
        val removedAttrs = attributesToRemove.toSet()
        return Pair(mergedAttrs, removedAttrs)
    }

    fun buildAnrEvent(
        logLevel: LogLevel,
        msg: String,
        tr: Throwable?,
        data: Map<String, Any>,
        logTime: Long?
    ): LogRecord = synchronized(this) {
        val (mergedAttrs, removedAttrs) = snapshotAttributes()

        LogRecordFactory.instance.createLog(
            reportServer,  logType = LogType.ANR,
            mergedAttrs, removedAttrs,
            logTime, data, logLevel, msg, tr
        )
    }

    /**
     * Crash records always use FATAL level and no log time.
     */
    fun buildCrashEvent(
        msg: String,
        tr: Throwable?,
        data: Map<String, Any> = emptyMap(),
    ): LogRecord = synchronized(this) {
        val (mergedAttrs, removedAttrs) = snapshotAttributes()

        LogRecordFactory.instance.createLog(
            reportServer,  logType = LogType.CRASH,
            mergedAttrs, removedAttrs,
            null, data, LogLevel.FATAL, msg, tr
        )
    }

    /**
     * Lookup order is the level pseudo-key, then removed keys (null), then attributesPre, then
     * attributesToAdd, which is the same precedence as the snapshot. Any other key falls through
     * to LogAttributes.
     */
    override fun getAttribute(key: String): String? {
        try {
            synchronized(this) {
                when {
                    "logLevel" == key -> return logLevel.toString()
                    attributesToRemove.contains(key) -> return null
                    attributesPre.containsKey(key) -> return attributesPre[key].toString()
                    attributesToAdd.containsKey(key) -> return attributesToAdd[key].toString()
                }
            }
            return LogAttributes.instance.lookup(key)
        } catch (e: Exception) {
            LogConfig.tag.logInternalError(
                msg = "removeAttribute error",
                tr = e
            )
        }

        // Reached only after an exception, which is logged instead of thrown.
        return null
    }

    /** buildNativeCrashEvent **/

    fun buildNativeCrashEvent(
        msg: String,
        fileAttr: FileAttribute
    ): LogRecord = synchronized(this) {
        val (mergedAttrs, removedAttrs) = snapshotAttributes()


        // Native crash records carry the file attribute but no data map and no throwable.
        LogRecordFactory.instance.createLog(
            reportServer,  logType = LogType.NATIVE_CRASH,
            mergedAttrs, removedAttrs,
            null, emptyMap(), LogLevel.FATAL, msg, null,
            fileAttr
        )
    }



    fun getAddedAttributeCount(): Int = attributesToAdd.size
    // ========== SEND EVENTS ==========

    fun reportEvent(
        logLevel: LogLevel,
        msg: String,
        tr: Throwable?,
        data: Map<String, Any>,
        logTime: Long?
    ) {
        // The ANR-typed record goes straight to NeloSender and skips TrackEventTaskQueue.
        val record = buildAnrEvent(logLevel, msg, tr, data, logTime)
        NeloSender.enqueueLog(record)
    }

    fun reportCrash(
        msg: String,
        tr: Throwable?,
        data: Map<String, Any> = emptyMap(),
    ) = synchronized(this) {
        val record = buildCrashEvent(msg, tr, data)
        NeloSender.enqueueLog(record)
    }

    /** reportNativeCrash **/

    fun reportNativeCrash(
        msg: String,
        fileAttr: FileAttribute
    ) {
        try {
            synchronized(this) {
                 val record = buildNativeCrashEvent(msg, fileAttr)
                NeloSender.enqueueLog(record)
            }
        } catch (t: Throwable) {
            LogConfig.tag.logInternalError(
                msg = "handleNativeCrash, handleNativeCrash error", tr = t
            )
        }
    }


    fun reportSessionLog(
        logLevel: LogLevel, msg: String,
        data: Map<String, Any?>, logTime: Long?
    ) {
        try {
            synchronized(this) {
                val (mergedAttrs, removedAttrs) = snapshotAttributes()
                // Session logs get the same SessionID enrichment as handleLog but are typed
                // SESSION and skip the level check.
                mergedAttrs.put(
                    "SessionID",
                    LogAttributes.instance.lookup("SessionID")
                )
                TrackEventTaskQueue.addTrackEventTask(
                    LogRecordTask(
                        reportServer,
                        LogType.SESSION,
                        mergedAttrs,
                        removedAttrs,
                        logTime, data, logLevel, msg
                    )
                )
            }
        } catch (t: Throwable) {
            LogConfig.tag.logInternalError(
                msg = "handleSessionLog, handleSessionLog error",
                tr = t
            )
        }
    }


    fun reportException(msg: String, tr: Throwable?) = synchronized(this) {
        // Exceptions are sent as CRASH records at FATAL level, the same as reportCrash with no
        // data.
        val record = buildCrashEvent(msg, tr)
        NeloSender.enqueueLog(record)


    }

    override fun removeAttribute(key: String) {
        try {
            synchronized(this) {
                attributesToAdd.remove(key)
                attributesPre.remove(key)
                // The key goes into attributesToRemove so that getAttribute returns null for it
                // and the snapshot reports it as removed, until it is set again.
                attributesToRemove.add(key)
            }
        } catch (e: Exception) {
            LogConfig.tag.logInternalError(
                msg = "removeAttribute error",
                tr = e
            )
        }
    }

    fun setLogLevel(level: LogLevel?) {
        // A null level leaves the current threshold unchanged.
        if (level == null) return
        try {
            this.logLevel = level
        } catch (e: Exception) {
            LogConfig.tag.logInternalError(
                msg = "setLogLevel, error",
                tr = e
            )
        }
    }


}
