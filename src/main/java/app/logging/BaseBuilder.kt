/*
 * Builds a logger from settings collected through chained calls, each of which returns the builder
 * cast to the subclass type T. Attribute calls check the key and value, then fill one of two
 * concurrent maps, custom or predefined, while a synchronized set tracks removed keys. build()
 * checks the version, server and token, initializes AppLogger once if it is not yet initialized,
 * and passes the maps, level, session mode and crash config to a NeloLogHandler. Any failed check
 * or exception gives a logger over NoOpLogHandler, and the session and crash registrations run
 * only for a NeloLogHandler.
 */
package app.logging

import android.content.Context
import app.logger.AppLogger
import app.logger.LogLevel
import app.logger.SessionMode
import crash.CrashSource
import app.crashreport.ConfigLimits
import app.logging.core.Logger
import app.logging.core.NeloLogHandler
import app.logging.core.NoOpLogHandler
import handler.TagHandler
import nelo.logbuffer.TrackEventTaskQueue
import app.device.AppInfoUtils
import app.device.LogConfig
import app.device.StringUtils
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * T is the concrete subclass, such as NativeBuilder, so every setter's `this as T` keeps chained
 * calls typed as that subclass.
 */
open class BaseBuilder<T : BaseBuilder<T>> internal constructor(
    private val reportServer: String?,
    val txtToken: String?,
    val projectVersion: String?
) {
    /**
     * Feeds the TagHandler only when logcat is enabled; setTag also stores it as the predefined
     * attribute "Tag".
     */
    private var tag: String? = null
    private var logLevel: LogLevel = LogLevel.VERBOSE
    private var logcatEnabled = false
    /**
     * NONE makes registerSession return before any session is started.
     */
    private var sessionMode = SessionMode.NONE
    /**
     * Read by build() only when AppLogger is not yet initialized; there a null context makes build
     * fail.
     */
    open var context: Context? = null
    var crashConfig: CrashSource? = null
    /**
     * Receives txtToken and projectVersion at build time, plus values from setTag, setUserId and
     * setVersionCode.
     */
    private val predefinedAttributes = ConcurrentHashMap<String, Any>()
    private val customAttributes = ConcurrentHashMap<String, Any>()
    /**
     * Holds keys removed through removeAttribute; putAttribute takes a key back out when it is
     * stored again.
     */
    private val attributesToRemove = Collections.synchronizedSet(HashSet<String>())
    /**
     * Stays a no-op logger until build() succeeds past its checks and replaces it.
     */
    var logger = NeloLogger(NoOpLogHandler())

    fun addAttribute(key: String?, value: String?): T {
        return addAttributeChecked(key, value)
    }

    /**
     * With needCheckReserved false, as setTag and setUserId pass it, the 40-attribute limit, the
     * reserved-key check and the predefined-duplicate check are skipped. The same flag, passed to
     * putAttribute as isCustom, then stores the value in predefinedAttributes.
     */
    fun addAttributeChecked(
        key: String?,
        value: String?,
        needCheckReserved: Boolean = true
    ): T {
        try {
            LogConfig.internalLogger.debug("BaseBuilder.addAttribute, {$key, $value}, needCheckReserved = $needCheckReserved")
            if (key == null) {
                LogConfig.internalLogger.warning("addAttribute, The key is null, ignored")
                return this as T
            }
            // A key of exactly 64 characters passes; 65 is rejected.
            if (key.length > 64) {
                LogConfig.internalLogger.warning(
                    "The key [${LogConfig.abbreviate(key)}] name is too long, maximum supported length 64"
                )
                return this as T
            }
            if (!StringUtils.isWord(key)) {
                LogConfig.internalLogger.warning("The key [$key] is invalid!")
                return this as T
            }
            // Only custom attributes count toward the limit. With 40 keys present, a new key is
            // ignored, but an existing key can still be overwritten.
            if (needCheckReserved && customAttributes.size >= 40 && !customAttributes.containsKey(key)) {
                LogConfig.internalLogger.warning("can't contain more than 40 custom attrs, $key ignored")
                return this as T
            }
            // Keys that StringUtils.isAllowedKey accepts are refused here, so callers cannot
            // overwrite them.
            if (needCheckReserved && StringUtils.isAllowedKey(key)) {
                LogConfig.internalLogger.warning("The key [$key] can not be override!")
                return this as T
            }
            if (needCheckReserved && predefinedAttributes.containsKey(key)) {
                LogConfig.internalLogger.warning("The key [$key] has been added as a pre-defined attribute!")
                return this as T
            }

            // Overlong values are cut, not rejected: a 40000-character value is stored as its
            // first 30720 characters, and the warning reports 40000.
            if (value != null && value.length > 30720) {
                val tempValue = value.substring(0, 30720)
                putAttribute(key, tempValue, needCheckReserved)
                LogConfig.internalLogger.warning("[addAttribute] The attr value is too long, maximum supported length 30720 attr: $key, value length: ${value.length}")
                return this as T
            }
            // A null value reaches putAttribute, which stores the string "null".
            putAttribute(key, value, needCheckReserved)
            return this as T
        } catch (e: Exception) {
            LogConfig.internalLogger.error("addAttribute error", e)
            return this as T
        }
    }

    open fun build(): NeloLogger {
        try {
            LogConfig.internalLogger.debug("BaseBuilder.build")
            // Checks run in order of version, server, token, and the first failure returns a no-op
            // logger. Server and token are tested after trim(), so whitespace-only values fail.
            if (!StringUtils.isAlphanumeric(projectVersion)) {
                LogConfig.internalLogger.warning("BaseBuilder, Logger build failed, projectVersion is invalid! projectVersion: ${projectVersion}")
                return NeloLogger(NoOpLogHandler())
            }
            if (StringUtils.isNullOrEmpty(reportServer?.trim())) {
                LogConfig.internalLogger.warning("BaseBuilder, Logger build failed, reportServer is invalid! reportServer: ${reportServer}")
                return NeloLogger(NoOpLogHandler())
            }
            if (StringUtils.isNullOrEmpty(txtToken?.trim())) {
                LogConfig.internalLogger.warning("BaseBuilder, Logger build failed, txtToken is invalid! txtToken: ${txtToken}")
                return NeloLogger(NoOpLogHandler())
            }
            val appLogger = AppLogger.instance
            // Initialization happens only once across builders. Later builds skip it and need no
            // context.
            if (!appLogger.internalInitialized.get()) {
                LogConfig.internalLogger.debug("BaseBuilder, not init yet")
                if (context == null) {
                    LogConfig.internalLogger.warning("BaseBuilder, Logger build failed, please call enableMultiProcess(context) if in a ContentProvider or not in main process")
                    return NeloLogger(NoOpLogHandler())
                }
                LogConfig.internalLogger.debug("BaseBuilder, start init...")
                // AppLogger receives the application context derived from the given context, not
                // the context itself.
                appLogger.internalInit(context!!.applicationContext!!)
            }

            // These writes come after validation and replace any earlier predefined entries with
            // the same names.
            predefinedAttributes["txtToken"] = txtToken!!
            predefinedAttributes["projectVersion"] = projectVersion!!

            // The level, session mode, crash config and logcat flag are read here, so setters
            // called after build() do not reach this handler.
            val logHandler: Logger = createLogHandler(logcatEnabled)
            logger = NeloLogger(logHandler)
            // Both registration calls inspect `logger`, so it must be assigned first.
            registerSession()
            registerCrashLogger()
            return logger
        } catch (e: Throwable) {
            LogConfig.internalLogger.warning("build logger error", e)
            return NeloLogger(NoOpLogHandler())
        }
    }

    fun createTagHandler(): Logger = TagHandler(tag)

    /**
     * With logcat enabled, the handler also gets a TagHandler built from the tag current at this
     * moment.
     */
    fun createLogHandler(logcatEnabled: Boolean): NeloLogHandler {
        val reportServerForPrint = "$reportServer" // "null" when no report server was given
        return if (logcatEnabled) {
            NeloLogHandler(
                reportServerForPrint,
                logLevel,
                predefinedAttributes, customAttributes,
                attributesToRemove,
                sessionMode,
                crashConfig,
                createTagHandler()
            )
        } else {
            NeloLogHandler(
                reportServerForPrint,
                logLevel,
                predefinedAttributes, customAttributes,
                attributesToRemove,
                sessionMode,
                crashConfig
            )
        }
    }

    fun enableLogcat(): T {
        try {
            LogConfig.internalLogger.debug("BaseBuilder.enableLogcat")
            logcatEnabled = true
            return this as T
        } catch (e: Exception) {
            LogConfig.internalLogger.warning("enableLogcat error", e)
            return this as T
        }
    }

    /**
     * Stores the context as given, including null; it is only checked later in build().
     */
    fun enableMultiProcess(context: Context?): T {
        try {
            this.context = context
            LogConfig.internalLogger.debug("BaseBuilder.enableMultiProcess")
            return this as T
        } catch (e: Exception) {
            LogConfig.internalLogger.warning("enableMultiProcess error", e)
            return this as T
        }
    }

    /**
     * Each guard logs and returns early: a no-op handler, a non-main process, or session mode
     * NONE.
     */
    fun registerSession() {
        if (logger.handler !is NeloLogHandler) {
            LogConfig.internalLogger.error("BaseBuilder, NoOpLogHandler logInitEvent canceled")
            return
        }
        if (!AppInfoUtils.isMainProcess(AppLogger.instance.getContext())) {
            LogConfig.internalLogger.error("BaseBuilder, not support session log for multi-process")
            return
        }
        if (this.sessionMode === SessionMode.NONE) {
            LogConfig.internalLogger.info("BaseBuilder, sessionMode == SessionMode.NONE")
            return
        }
        // The time is taken now and captured by the queued task, so the session start carries the
        // registration time, not the time the queue runs it.
        val time = System.currentTimeMillis()
        TrackEventTaskQueue.addTrackEventTask {
            try {
                logger.startSession(true, time)
            } catch (e: Throwable) {
                LogConfig.internalLogger.error("logInitEvent, in addTrackEventTask error", e)
            }
        }

        // A WeakReference keeps this registration from holding the logger in memory.
        ConfigLimits.instance.observers.add(WeakReference(this.logger))
    }

    fun registerCrashLogger() {
        if (logger.handler !is NeloLogHandler) {
            LogConfig.internalLogger.error("BaseBuilder, NoOpLogHandler recordCrashLogger canceled")
            return
        }
        if (this.crashConfig == null) {
            return
        }

        LogConfig.internalLogger.debug("BaseBuilder, crash logger recorded")
        // Crash-enabled loggers go to pendingObservers, unlike session loggers, which go to
        // observers.
        ConfigLimits.instance.pendingObservers.add(WeakReference(this.logger))
    }

    @Suppress("UNCHECKED_CAST")
    fun removeAttribute(key: String?): T {
        try {
            LogConfig.internalLogger.debug("BaseBuilder.removeAttribute, key = $key")
            if (key == null) {
                LogConfig.internalLogger.warning("removeAttribute, key is null, ignored")
                return this as T
            }
            // Reserved keys are tested with isReservedKey, a different check from the isAllowedKey
            // test in addAttributeChecked.
            if (StringUtils.isReservedKey(key)) {
                LogConfig.internalLogger.warning("The key [$key] can not be removed!")
                return this as T
            }
            // The key is dropped from both maps and recorded in attributesToRemove; a later
            // putAttribute for it clears that record.
            customAttributes.remove(key)
            predefinedAttributes.remove(key)
            attributesToRemove.add(key)
            return this as T
        } catch (e: Exception) {
            LogConfig.internalLogger.error("removeAttribute error", e)
            return this as T
        }
    }

    /**
     * isCustom picks the target map, and a null value is stored as "null". A null key throws at
     * `key!!`; inside addAttributeChecked that is caught and logged.
     */
    fun putAttribute(key: String?, value: Any?, isCustom: Boolean = true) {
        val data = value ?: "null"
        if (isCustom) {
            customAttributes[key!!] = data
        } else {
            predefinedAttributes[key!!] = data
        }
        attributesToRemove.remove(key)
    }

    @Suppress("UNCHECKED_CAST")
    fun setLogLevel(logLevel: LogLevel?): T {
        try {
            // A null level is ignored and the previous level, VERBOSE by default, stays.
            if (logLevel != null) {
                this.logLevel = logLevel
                LogConfig.internalLogger.debug("BaseBuilder.setLogLevel logLevel = $logLevel")
                return this as T
            }
            return this as T
        } catch (e: Exception) {
            LogConfig.internalLogger.warning("setLogLevel error", e)
            return this as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setSessionMode(sessionMode: SessionMode?): T {
        try {
            LogConfig.internalLogger.debug("Builder.setSessionMode $sessionMode")
            // A null mode is ignored, so the mode stays as before, NONE unless set.
            if (sessionMode != null) {
                this.sessionMode = sessionMode
                return this as T
            }
            return this as T
        } catch (e: Exception) {
            LogConfig.internalLogger.warning("setSessionMode error", e)
            return this as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setTag(tag: String?): T {
        try {
            LogConfig.internalLogger.debug("BaseBuilder.setTag tag = $tag")
            this.tag = tag
            // Goes through the key and length checks and value truncation but skips the limit and
            // reserved checks, landing in predefinedAttributes.
            addAttributeChecked("Tag", tag, false)
            return this as T
        } catch (e: Throwable) {
            LogConfig.internalLogger.warning("setTag error", e)
            return this as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setUserId(userId: String?): T {
        try {
            LogConfig.internalLogger.debug("BaseBuilder.setUserId userId = $userId")
            // Like setTag, this writes "UserId" into predefinedAttributes, past the reserved-key
            // and limit checks.
            addAttributeChecked("UserId", userId, false)
            return this as T
        } catch (e: Throwable) {
            LogConfig.internalLogger.warning("setUserId error", e)
            return this as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setVersionCode(versionCode: Int): T {
        try {
            LogConfig.internalLogger.debug("BaseBuilder.setVersionCode versionCode = $versionCode")
            // Stored directly as an Int in predefinedAttributes, with no key validation.
            putAttribute("VersionCode", versionCode, false)
            return this as T
        } catch (e: Throwable) {
            LogConfig.internalLogger.warning("setVersionCode error", e)
            return this as T
        }
    }
}
