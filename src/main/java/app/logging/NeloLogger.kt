/*
 * NeloLogger is a logging front end that hands records, attributes, sessions, ANRs and crashes to
 * a wrapped Logger handler. The level methods (v, d, i, w, e, wtf) and sendLogcat go through
 * handleLog. handleLog cleans the per-call attributes with filterLocalMap and then calls the open
 * log, which forwards to handler.handleLog. The attribute, session, ANR and crash methods first
 * test for a NeloLogHandler and call its specific reporting or building methods. The nested
 * Builder creates the instance through BaseBuilder.build and then writes a build summary to
 * logcat.
 */
package app.logging

import android.util.Log
import app.device.LogConfig
import app.logger.AppLogger
import app.logger.LogLevel
import app.logger.SessionMode
import app.logging.core.Logger
import app.logging.core.NeloLogHandler
import crash.CrashSource
import kotlin.jvm.JvmOverloads
import nelo.log.LogRecord
import nelo.logbuffer.StorageAdapter

/**
 * Wraps a Logger. Most operations need it to be a NeloLogHandler and otherwise only write an internal
 * log. Failures are caught and logged, not thrown, except in startSession.
 */
open class NeloLogger internal constructor(val handler: Logger) {

    @JvmOverloads
    fun i(logType: String?, exception: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.INFO, logType.toString(), exception, attributes)
    }

    /**
     * Unlike most operations here, this one does not require a NeloLogHandler; any Logger's
     * removeAttribute is called. It catches Throwable rather than Exception.
     */
    fun removeAttribute(key: String?) {
        LogConfig.neloLogger().i("Logger.removeAttribute, key = $key")
        try {
            if (key == null) {
                LogConfig.neloLogger().e("removeAttribute, the key is null")
                return
            }
            if (app.device.StringUtils.isUnremovableKey(key)) {
                LogConfig.neloLogger().e("The key [$key] can not be removed in logger!")
                return
            }
            handler.removeAttribute(key)
        } catch (e: Throwable) {
            LogConfig.neloLogger().w("removeAttribute error", e)
        }
    }

    /**
     * Same as i without an exception, except that logcat = true travels through handleLog into log
     * as immediate = true.
     */
    @JvmOverloads
    fun sendLogcat(tag: String?, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.INFO, tag.toString(), null, attributes, logcat = true)
    }

    /**
     * A null logLevel is passed to the handler unchanged.
     */
    fun setLogLevel(logLevel: LogLevel?) {
        try {
            LogConfig.neloLogger().i("Logger.setLogLevel logLevel = $logLevel")
            // Only a NeloLogHandler supports log levels. Any other handler leaves the call as a
            // logged no-op.
            if (handler !is NeloLogHandler) {
                LogConfig.neloLogger().w("setLogLevel, The Logger has no NeloLogHandler")
                return
            }
            handler.setLogLevel(logLevel)
        } catch (e: Exception) {
            LogConfig.neloLogger().e("Logger setLogLevel error", e)
        }
    }

    /**
     * Passes withCheck = false, so "UserId" skips the 40-attribute cap and the reserved-key check
     * but still passes the length and isWord checks.
     */
    fun setUserId(userId: String?) {
        try {
            LogConfig.neloLogger().i("Logger.setUserId userId = $userId")
            addAttribute("UserId", userId, false)
        } catch (e: Exception) {
            LogConfig.neloLogger().e("Logger setUserId error", e)
        }
    }

    /**
     * Outcomes for isCreate = true: AppInstalled when AppLogger internal logging is enabled;
     * otherwise AppUpdated when the stored version differs, ignoring case; otherwise a plain
     * SessionCreated. Only the first two save the current version. For example, stored "1.0" and
     * current "1.1" give "App Updated : 1.0 -> 1.1". isCreate = false always reports returning to
     * the foreground.
     */
    fun startSession(isCreate: Boolean, time: Long?) {
        if (handler !is NeloLogHandler) {
            LogConfig.neloLogger().e("Logger startSession, NoOpLogHandler startSession canceled")
            return
        }
        if (handler.sessionMode == SessionMode.NONE) {
            LogConfig.neloLogger().i("Logger startSession, sessionMode == SessionMode.NONE")
            return
        }
        val logType: String
        val txt: String
        if (isCreate) {
            // getAttribute2 returns null for a missing key or on error. The !! then throws, so
            // "txtToken" and "projectVersion" must be set before a create call.
            val projectId = getAttribute2("txtToken")!!
            val pj = getAttribute2("projectVersion")!!
            // For a project never saved this is null. pj.equals(null, ignoreCase = true) is false,
            // so the text reads "null -> 1.1" and the AppUpdated branch runs.
            val pjCached = StorageAdapter.getProjectVersion(projectId)
            if (AppLogger.instance.isInternalLogEnabled) {
                logType = "AppInstalled"
                txt = "SessionCreated > App Installed"
                StorageAdapter.saveProjectVersion(pj, projectId)
            } else if (!pj.equals(pjCached, ignoreCase = true)) {
                logType = "AppUpdated"
                txt = "SessionCreated > App Updated : $pjCached -> $pj"
                StorageAdapter.saveProjectVersion(pj, projectId)
            } else {
                logType = "SessionCreated"
                txt = "SessionCreated"
            }
        } else {
            logType = "SessionCreated"
            txt = "SessionCreated > Turning foreground"
        }
        // The session mode is read from the handler again here, and a null time is passed through
        // unchanged.
        handleSessionLog(logType, txt, handler.sessionMode, time)
    }

    /**
     * VERBOSE level; otherwise identical to i.
     */
    @JvmOverloads
    fun v(logType: String?, exception: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.VERBOSE, logType.toString(), exception, attributes)
    }

    /**
     * WARN level; otherwise identical to i.
     */
    @JvmOverloads
    fun w(logType: String?, exception: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.WARN, logType.toString(), exception, attributes)
    }

    /**
     * Always runs with withCheck on, so the reserved-key check and the 40-attribute cap apply.
     */
    fun addAttribute(key: String?, value: String?) {
        addAttribute(key, value, true)
    }

    /**
     * Maps to LogLevel.ASSERT.
     */
    @JvmOverloads
    fun wtf(logType: String?, exception: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.ASSERT, logType.toString(), exception, attributes)
    }

    /**
     * Substitutes a RuntimeException when none is given, so reportCrash always receives a
     * throwable. The record goes through handleCrashApi, not handleLog or the open log.
     */
    @JvmOverloads
    fun crash(logType: String?, exception: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        val throwable = exception
            ?: RuntimeException("No Throwable param passed for crash() API, so this is just a pre-defined Exception ")
        handleCrashApi(logType.toString(), throwable, attributes)
    }

    /**
     * DEBUG level; otherwise identical to i.
     */
    @JvmOverloads
    fun d(logType: String?, exception: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.DEBUG, logType.toString(), exception, attributes)
    }

    /**
     * ERROR level; otherwise identical to i.
     */
    @JvmOverloads
    fun e(logType: String?, exception: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        handleLog(LogLevel.ERROR, logType.toString(), exception, attributes)
    }

    /**
     * Checks run in a fixed order: null key, length, handler type, cap, reserved key, isWord,
     * value length. The first failure logs an error and returns without storing. withCheck is also
     * forwarded to putAttribute.
     */
    fun addAttribute(key: String?, value: String?, withCheck: Boolean = true) {
        try {
            LogConfig.neloLogger().i("Logger.addAttribute, {$key, $value}, needCheckReserved = $withCheck")
            if (key == null) {
                LogConfig.neloLogger().e("addAttribute, key null will be ignored")
                return
            }
            // The length limit is checked before the handler type, so an over-long key is rejected
            // even without a NeloLogHandler.
            if (key.length > 64) {
                LogConfig.neloLogger().e("The key [" + LogConfig.abbreviate(key) + "] name is too long, maximum supported length 64")
                return
            }
            if (handler !is NeloLogHandler) {
                LogConfig.neloLogger().e("addAttribute, The Logger has no NeloLogHandler")
                return
            }
            // The cap counts only attributes already added to the handler. Replacing an existing
            // key is still allowed at 40; a new key at 40 is dropped.
            if (withCheck && handler.getAddedAttributeCount() >= 40 && !handler.hasAddedAttribute(key)) {
                LogConfig.neloLogger().e("Logger can't contain more than 40 custom attrs, " + key + " ignored")
                return
            }
            if (withCheck && app.device.StringUtils.isReservedKey(key)) {
                LogConfig.neloLogger().e("The key [$key] can not be override in logger!")
                return
            }
            if (!app.device.StringUtils.isWord(key)) {
                LogConfig.neloLogger().e("Logger key [$key] is invalid!")
                return
            }
            // A 30721-character value is stored cut to its first 30720 characters, and only then
            // is the error logged. A null value is passed as is.
            if (value != null && value.length > 30720) {
                handler.putAttribute(key, value.substring(0, 30720), withCheck)
                LogConfig.neloLogger().e("The attr value is too long, maximum supported length 30720 attr: " + key + ", value length: " + value.length)
                return
            }
            handler.putAttribute(key, value, withCheck)
        } catch (e: Exception) {
            LogConfig.neloLogger().w("addAttribute error", e)
        }
    }

    /**
     * The default time is taken when this method is called, not when the record is sent. Errors
     * from filtering or from log are caught here, so a bad attribute never reaches the caller as
     * an exception.
     */
    open fun handleLog(level: LogLevel, message: String, exception: Throwable?, localAttributes: Map<String, Any?>, time: Long? = System.currentTimeMillis(), logcat: Boolean = false) {
        try {
            if (localAttributes.isNotEmpty()) {
                LogConfig.neloLogger().i("handleLog, localAttributes = $localAttributes")
            }
            val map = filterLocalMap(localAttributes)
            log(level, message, exception, map, time, logcat)
        } catch (e: Exception) {
            LogConfig.neloLogger().w("handle log error", e)
        }
    }

    /**
     * Always reported at DEBUG. These attributes bypass filterLocalMap, which is why reserved
     * names such as "logType" can be set here directly. "SessionSaved" is added only for
     * SEND_WITH_SAVE.
     */
    fun handleSessionLog(neloEvent: String, message: String, sessionMode: SessionMode, time: Long? = System.currentTimeMillis()) {
        try {
            if (handler !is NeloLogHandler) {
                LogConfig.neloLogger().w("handleSessionLog, The Logger has no NeloLogHandler")
                return
            }
            val localAttributes = HashMap<String, Any?>()
            localAttributes["logType"] = "NeloInit"
            localAttributes["NeloEvent"] = neloEvent
            if (sessionMode == SessionMode.SEND_WITH_SAVE) {
                localAttributes["SessionSaved"] = "true"
            }
            handler.reportSessionLog(LogLevel.DEBUG, message, localAttributes, time)
        } catch (t: Exception) {
            LogConfig.neloLogger().w("handleSessionLog error", t)
        }
    }

    /**
     * Reports immediately through reportEvent, at ERROR and with logType "nelo-anr-log". These are
     * the same level, message and attribute that generateAnrLog uses to only build a record.
     */
    fun handleAnr(exception: Throwable? = null, time: Long? = System.currentTimeMillis()) {
        try {
            if (handler !is NeloLogHandler) {
                LogConfig.neloLogger().w("handleAnr, The Logger has no NeloLogHandler")
                return
            }
            val localAttributes = HashMap<String, Any>()
            localAttributes["logType"] = "nelo-anr-log"
            handler.reportEvent(LogLevel.ERROR, "ANR detected by NELO", exception, localAttributes, time)
        } catch (t: Exception) {
            LogConfig.neloLogger().w("handleAnr error", t)
        }
    }

    /**
     * Builds the ANR record without reporting it. Returns null for a handler other than NeloLogHandler or on any
     * exception.
     */
    fun generateAnrLog(exception: Throwable? = null, time: Long? = System.currentTimeMillis()): LogRecord? {
        try {
            if (handler !is NeloLogHandler) {
                LogConfig.neloLogger().w("handleGenerateAnrLog, The Logger has no NeloLogHandler")
                return null
            }
            val localAttributes = HashMap<String, Any>()
            localAttributes["logType"] = "nelo-anr-log"
            return handler.buildAnrEvent(LogLevel.ERROR, "ANR detected by NELO", exception, localAttributes, time)
        } catch (t: Exception) {
            LogConfig.neloLogger().w("handleGenerateAnrLog error", t)
            return null
        }
    }

    /**
     * Returns null for a handler other than NeloLogHandler or on any exception, so callers must handle a missing
     * record.
     */
    fun generateCrashLog(message: String, exception: Throwable? = null): LogRecord? {
        try {
            if (handler !is NeloLogHandler) {
                LogConfig.neloLogger().w("handleGenerateCrashLog, The Logger has no NeloLogHandler")
                return null
            }
            // No attributes are passed; the record is built from the message and exception alone.
            return handler.buildCrashEvent(message, exception)
        } catch (t: Exception) {
            LogConfig.neloLogger().w("handleGenerateCrashLog error", t)
            return null
        }
    }

    /**
     * Unlike handleCrashApi, this passes no attribute map and calls reportException rather than
     * reportCrash.
     */
    fun handleSilentCrash(message: String, exception: Throwable? = null) {
        try {
            if (handler !is NeloLogHandler) {
                LogConfig.neloLogger().w("handleCrash, The Logger has no NeloLogHandler")
                return
            }
            handler.reportException(message, exception)
        } catch (t: Exception) {
            LogConfig.neloLogger().w("handleCrash error", t)
        }
    }

    /**
     * Attributes get the same filterLocalMap cleaning as handleLog, but the record goes straight
     * to handler.reportCrash, so an override of log does not see it.
     */
    private fun handleCrashApi(message: String, exception: Throwable? = null, localAttributes: Map<String, Any?>) {
        try {
            if (handler !is NeloLogHandler) {
                LogConfig.neloLogger().w("handleCrashApi, The Logger has no NeloLogHandler")
                return
            }
            if (localAttributes.isNotEmpty()) {
                LogConfig.neloLogger().i("handleCrashApi, localAttributes = $localAttributes")
            }
            val map = filterLocalMap(localAttributes)
            handler.reportCrash(message, exception, map)
        } catch (t: Exception) {
            LogConfig.neloLogger().w("handleCrashApi error", t)
        }
    }

    /**
     * Works with any Logger, without a NeloLogHandler check. Returns null for a null key or on any
     * exception.
     */
    open fun getAttribute2(key: String?): String? {
        try {
            if (key == null) {
                LogConfig.neloLogger().e("getAttribute, the key is null")
                return null
            }
            return handler.getAttribute(key)
        } catch (t: Exception) {
            LogConfig.neloLogger().w("getAttribute error", t)
            return null
        }
    }

    /**
     * Per key, in order: a null key (possible from Java callers) is skipped; the 20-entry limit
     * ends the whole loop; then keys that are too long, reserved or not a word are skipped.
     * Rejected keys never count toward the 20. Given 25 valid keys, the first 20 are kept and the
     * remaining five are never examined.
     */
    fun filterLocalMap(localAttributes: Map<String, Any?>): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        for (key in localAttributes.keys) {
            if (key == null) {
                LogConfig.neloLogger().e("filterLocalMap, key null will be ignored")
                continue
            }
            // Hitting the limit returns at once instead of skipping, so later keys are not checked
            // even if they would be rejected anyway.
            if (result.size >= 20 && !result.containsKey(key)) {
                LogConfig.neloLogger().e("localAttributes can't contain more than 20 attrs, key [" + key + "] ignored")
                return result
            }
            if (key.length > 64) {
                LogConfig.neloLogger().e("The key [" + LogConfig.abbreviate(key) + "] name is too long, maximum supported length 64")
                continue
            }
            if (app.device.StringUtils.isReservedKey(key)) {
                LogConfig.neloLogger().e("The key [$key] can not be override!")
                continue
            }
            if (!app.device.StringUtils.isWord(key)) {
                LogConfig.neloLogger().e("[handleLog] The key [$key] is invalid!")
                continue
            }
            // A value is converted to String only when it is too long; a 40000-character value
            // becomes its first 30720 characters. Other values keep their original type, and null
            // becomes the text "null" so the result map holds no nulls.
            if (localAttributes[key] != null && localAttributes[key].toString().length > 30720) {
                result.put(key, localAttributes[key].toString().substring(0, 30720))
                LogConfig.neloLogger().e("[handleLog] The attr value is too long, maximum supported length 30720 attr: " + key + ", value Length: " + localAttributes[key].toString().length)
            } else {
                result.put(key, localAttributes[key] ?: "null")
            }
        }
        return result
    }

    @Suppress("UNUSED")
    internal fun createHandlerAdapter(): NativeLogger {
        return NativeLogger(handler)
    }

    /**
     * The server URL, token and version go to BaseBuilder, which supplies logger, txtToken,
     * projectVersion and crashConfig.
     */
    class Builder(messageServerUrl: String?, token: String?, version: String?) : BaseBuilder<Builder>(messageServerUrl, token, version) {

        /**
         * A null source is stored as given. Both paths return this, so chaining never breaks.
         */
        fun collectCrash(source: CrashSource?): Builder {
            try {
                LogConfig.neloLogger().i("Builder.collectCrash")
                crashConfig = source
                return this
            } catch (e: Exception) {
                LogConfig.neloLogger().e("collectCrash error", e)
            }
            return this
        }

        /**
         * logBuildInfo reads logger.handler, so it must run after super.build() has produced the
         * logger.
         */
        override fun build(): NeloLogger {
            super.build()
            logBuildInfo()
            return logger
        }

        /**
         * With internal logging enabled, the full describe() text is printed. With it disabled in
         * a debuggable app, only a hint line is printed. With it disabled in a non-debuggable app,
         * nothing is printed. A handler other than NeloLogHandler prints nothing.
         */
        private fun logBuildInfo() {
            val handler = logger.handler
            if (handler is NeloLogHandler) {
                if (LogConfig.neloLogger().isInternalLogEnabled || !AppLogger.instance.debuggable) {
                    if (LogConfig.neloLogger().isInternalLogEnabled) {
                        Log.i("[NeloIn]", describe())
                    }
                } else {
                    Log.i("[NeloIn]", "A nelo logger is built, for more information, call enableInternalLog")
                }
            }
        }

        private fun describe(): String {
            // This cast holds because describe is only called from logBuildInfo inside its
            // NeloLogHandler check.
            val handler = logger.handler as NeloLogHandler
            val sb = StringBuilder()
            sb.append("A nelo logger is built")
            // Exactly one clause is chosen. With sessions enabled and an event listener present,
            // the text reads "...it will also collect app sessions and some crashes".
            if (handler.sessionMode != SessionMode.NONE && handler.eventListener != null) {
                sb.append(", it will also collect app sessions and some crashes")
            } else if (handler.sessionMode != SessionMode.NONE) {
                sb.append(", it will also collect app sessions")
            } else if (handler.eventListener != null) {
                sb.append(", it will also collect some crashes")
            }
            sb.append(". Detailed information:\n")
            sb.append("Logger: (txtToken: $txtToken, projectVersion: $projectVersion)\n")
            // When no caller name is available, the summary ends after the Logger line.
            val callLine = getCallerName() ?: return sb.toString()
            sb.append("Built from: ($callLine)")
            return sb.toString()
        }

        // First stack frame outside the logger class, skipping this method's own frame
        private fun getCallerName(): String? {
            // The enclosing class is NeloLogger, so frames from NeloLogger and its nested classes,
            // such as the Builder, match by name and are skipped.
            val name = Builder::class.java.enclosingClass.canonicalName
            if (name == null) {
                LogConfig.neloLogger().i("getCallerName, loggerClassName is null")
                return null
            }
            var caller: StackTraceElement? = null
            val stackTrace = Throwable().stackTrace
            for (frame in stackTrace) {
                if (!frame.className.contains(name.toString()) && frame != stackTrace[0]) {
                    caller = frame
                    break
                }
            }
            // If no frame qualifies, caller stays null and toString() yields the text "null". The
            // method returns a real null only when canonicalName is null.
            return caller.toString()
        }
    }

    /**
     * Where a record goes once its local attributes are filtered: the handler. Subclasses
     * (FilteredLogger, NativeLogger) override it.
     */
    open fun log(
        level: LogLevel,
        message: String,
        e: Throwable? = null,
        localAttributes: Map<String, Any> = emptyMap(),
        timestamp: Long? = System.currentTimeMillis(),
        immediate: Boolean = false
    ) {
        // immediate carries the logcat flag set by sendLogcat. The level methods leave it false.
        handler.handleLog(level, message, e, localAttributes, timestamp, immediate)
    }

    /** The attribute lookup under the name subclasses override. */
    open fun getAttribute(key: String?): String? = getAttribute2(key)

    /** The user id as a property (setUserId under the form app code assigns it). */
    var userId: String?
        get() = getAttribute("UserId")
        /**
         * Renamed for the JVM because this setter would otherwise have the same signature as fun
         * setUserId(String?). Java calls it as assignUserId.
         */
        @JvmName("assignUserId")
        set(value) = setUserId(value)

    /** A crash handled in SILENT mode: reported at once as a CRASH record. */
    fun handleCrash(message: String, exception: Throwable? = null) = handleSilentCrash(message, exception)

    /** The SDK's own diagnostic lines, written through its internal log (LogConfig). */
    companion object {
        // Each helper passes only level, message and throwable to the given FilteredLogger's log.
        // The attributes, timestamp and immediate flag take log's defaults, and filterLocalMap is
        // not involved.
        fun logDebug(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.DEBUG, msg, t)
        fun logInfo(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.INFO, msg, t)
        fun logWarn(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.WARN, msg, t)
        fun logError(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.ERROR, msg, t)
        // log, logError and error all use ERROR.
        fun log(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.ERROR, msg, t)
        fun verbose(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.VERBOSE, msg, t)
        fun debug(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.DEBUG, msg, t)
        fun info(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.INFO, msg, t)
        fun warn(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.WARN, msg, t)
        fun error(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.ERROR, msg, t)
        // wtf uses ASSERT, like the instance wtf.
        fun wtf(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.ASSERT, msg, t)
        // crash3 is the only helper that uses FATAL.
        fun crash3(log: FilteredLogger, msg: String, t: Throwable? = null) = log.log(LogLevel.FATAL, msg, t)
    }
}
