/*
 * Sets up and exposes one process-wide logger. Builder keeps settings in private fields. build()
 * creates the logger through BaseBuilder, stores consent in ConfigLimits, copies the crash-dialog
 * settings into CrashDialogConfig and queues the flush and cache limits on TrackEventTaskQueue. On
 * success it marks built, starts ANR reporting and installs the native integration. internalInit
 * stores the application context and queues StartupTask, and build() reads that context, so
 * internalInit is expected to run first. logger, built and internalInitialized change only under
 * the lock on AppLogger's class, which getLogger also takes.
 */
package app.logger

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import app.crashreport.ConfigLimits
import app.crashreport.CrashDialogConfig
import app.device.AppInfoUtils
import app.device.LogConfig
import app.logging.BaseBuilder
import app.logging.NeloLogger
import app.logging.core.DebugLogSetup
import app.logging.core.NoOpLogHandler
import app.network.FlushBroadcastReceiver
import app.network.NeloSender
import app.network.NetworkChangeReceiver
import anr.AnrReporter
import crash.CrashCallback
import crash.CrashHandler
import nelo.log.LogAttributes
import nelo.logbuffer.StorageAdapter
import nelo.logbuffer.TrackEventTaskQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

/**
 * The object keeps a Context in a static field, which is why this lint check is suppressed;
 * internalInit stores only the application context there.
 */
@SuppressLint("StaticFieldLeak")
object AppLogger {
    /**
     * Assigned only by internalInit; reading it before that throws, which is why applyConfig
     * checks isInitialized.
     */
    internal lateinit var context: Context
    /** Callers reach this object also as AppLogger.instance. */
    @JvmStatic
    val instance: AppLogger get() = this
    /**
     * Becomes true only when build() gets a handler other than NoOpLogHandler; while false,
     * getLogger warns and a later build() runs again.
     */
    val built = AtomicBoolean(false)
    /**
     * Set only after every step of internalInit succeeds, so the body runs once, and an exception
     * partway through leaves it false for a retry.
     */
    val internalInitialized = AtomicBoolean(false)
    var debuggable: Boolean = false

    /**
     * Placeholder with a NoOpLogHandler until build() replaces it, so getLogger before build
     * returns a logger and not null.
     */
    internal var logger = NeloLogger(NoOpLogHandler())

    /**
     * Set in the shown code only when build() ends up with a NoOpLogHandler, keeping that failed
     * Builder.
     */
    var builder: Builder? = null
    var internalLogEnabled = false

    /** The context and the flag above under the forms the SDK's classes use. */
    @JvmName("contextValue")
    fun getContext(): Context = context
    val isInternalLogEnabled: Boolean get() = internalLogEnabled
    @JvmName("enableInternalLogFlag")
    fun setInternalLogEnabled(enabled: Boolean) { internalLogEnabled = enabled }

    @JvmStatic
    fun getLogger(): NeloLogger {
        // Same monitor that build() and internalInit hold, so a caller never reads logger halfway
        // through a build.
        synchronized(AppLogger::class.java) {
            if (!built.get()) {
                // Only a warning: the placeholder logger is still returned.
                NeloLogger.logWarn(LogConfig.logger, "AppLogger has not been built, please first call the AppLogger.Builder().build() to build AppLogger")
            }
            return logger
        }
    }

    @JvmStatic
    fun clearLocalLogs() {
        // Every Throwable is caught and logged, so this entry point never throws into the app; the
        // other static entry points here follow the same pattern.
        try {
            NeloLogger.logDebug(LogConfig.logger, "AppLogger.clearLocalLogs")
            NeloSender.requestDeleteAll()
        } catch (t: Throwable) {
            NeloLogger.logError(LogConfig.logger, "AppLogger.clearLocalLogs error", t)
        }
    }

    @JvmStatic
    fun enableCollectLogcatMainForCrash() {
        try {
            NeloLogger.logDebug(LogConfig.logger, "AppLogger.enableCollectLogcatMainForCrash")
            // Writes the same field that build() sets from collectLogcatMain in applyCrashDialog,
            // so calling this before build() is overwritten by the Builder's value.
            CrashDialogConfig.instance.reportEnabled = true
        } catch (t: Throwable) {
            NeloLogger.logWarn(LogConfig.logger, "AppLogger.enableCollectLogcatMainForCrash error", t)
        }
    }

    @JvmStatic
    fun flush() {
        try {
            NeloLogger.logDebug(LogConfig.logger, "AppLogger.flush")
            // setTrackingConsent also calls flush() when consent becomes GRANTED.
            NeloSender.suspend()
            NeloSender.requestFlushQueue()
        } catch (t: Throwable) {
            NeloLogger.logError(LogConfig.logger, "AppLogger.flush error", t)
        }
    }

    @JvmStatic
    fun setCrashCallback(crashCallback: CrashCallback?) {
        try {
            NeloLogger.logDebug(LogConfig.logger, "AppLogger.setCrashCallback $crashCallback")
            CrashHandler.crashCallback = crashCallback
        } catch (t: Throwable) {
            NeloLogger.logError(LogConfig.logger, "AppLogger.setCrashCallback error", t)
        }
    }

    @JvmStatic
    fun setCrashReportMode(crashReportMode: CrashReportMode?) {
        try {
            NeloLogger.logDebug(LogConfig.logger, "AppLogger.setCrashReportMode $crashReportMode")
            // A null mode leaves the current policy unchanged; like the method above, a value set
            // before build() is replaced by the Builder's crashReportMode.
            crashReportMode?.let {
                CrashDialogConfig.instance.policy = it
            }
        } catch (t: Throwable) {
            NeloLogger.logError(LogConfig.logger, "AppLogger.setCrashReportMode error", t)
        }
    }

    /**
     * Sets the TrackingConsent. When granted the pending logs are flushed,
     * when not granted the local logs are cleared.
     */
    @JvmStatic
    fun setTrackingConsent(trackingConsent: TrackingConsent) {
        try {
            NeloLogger.logDebug(LogConfig.logger, "AppLogger.setTrackingConsent")
            // The consent is stored first, then read back to choose the action; a value that is
            // neither GRANTED nor NOT_GRANTED is only stored.
            val config = ConfigLimits.instance
            config.consent = trackingConsent
            if (config.consent == TrackingConsent.GRANTED) {
                flush()
            } else if (config.consent == TrackingConsent.NOT_GRANTED) {
                clearLocalLogs()
            }
        } catch (t: Throwable) {
            NeloLogger.logError(LogConfig.logger, "AppLogger.setTrackingConsent error", t)
        }
    }

    /**
     * Double-checked under the class lock, so concurrent callers run the setup once.
     */
    internal fun internalInit(context: Context) {
        try {
            synchronized(AppLogger::class.java) {
                if (!internalInitialized.get()) {
                    // The application context is stored so the static field does not hold on to a
                    // short-lived caller such as an Activity.
                    AppLogger.context = context.applicationContext
                    AppLogger.debuggable = updateDebuggable(context)
                    TrackEventTaskQueue.flush()
                    CrashHandler.init()
                    // StartupTask's work is queued on TrackEventTaskQueue instead of running
                    // inside this lock.
                    TrackEventTaskQueue.addTrackEventTask(StartupTask.instance)
                    internalInitialized.set(true)
                }
            }
        } catch (t: Throwable) {
            NeloLogger.logWarn(LogConfig.logger, "internalInit error", t)
        }
    }

    fun updateDebuggable(context: Context): Boolean {
        // Bit test on the manifest flags: with FLAG_DEBUGGABLE = 0x2, flags 0x3 give 0x2, so true,
        // and flags 0x4 give 0, so false. The field is written here and also returned.
        debuggable = (0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
        if (debuggable) {
            DebugLogSetup.instance.enable()
        }
        return debuggable
    }

    /**
     * Startup steps queued by internalInit; only the shared instance is used in the shown code,
     * and run() performs its steps in the order written.
     */
    class StartupTask : Runnable {
        companion object {
            val instance = StartupTask()
        }

        override fun run() {
            NetworkChangeReceiver.instance.reset()
            StorageAdapter.init()
            LogAttributes.instance.start()

            NeloSender.init()
            FlushBroadcastReceiver.reset()
        }
    }

    /**
     * Settings live in private fields until build(). Each setter returns this through apply and
     * logs any Throwable instead of throwing, so calls can be chained. tag, reportServer and
     * txtToken go straight to BaseBuilder.
     */
    class Builder(tag: String?, reportServer: String?, txtToken: String?) :
            BaseBuilder<Builder>(tag, reportServer, txtToken) {


        /**
         * null means applyCrashDialog picks a default title, which differs for debuggable builds.
         */
        private var crashDialogTitle: String? = null

        private var crashDialogText: String? = null
        private var collectLogcatMain = false
        /**
         * Copied to CrashDialogConfig.policy by applyCrashDialog.
         */
        private var crashReportMode: CrashReportMode = CrashReportMode.SILENT
        private var internalLog = false
        /**
         * Milliseconds; clamped to [5000, 30000] by applyConfig, so the default is the lower
         * bound.
         */
        private var flushInterval: Long = 5000
        /**
         * Clamped to [50, 200] by applyConfig.
         */
        private var flushTriggerSize = 100
        /**
         * 16 MiB = 16777216 bytes, the literal applyConfig compares against outside the main
         * process; clamped to [10 MiB, 30 MiB] in the main process.
         */
        private var maxCacheSize: Long = 16L * 1024 * 1024
        /**
         * When true, build() starts AnrReporter after a successful build.
         */
        private var anrDetection: Boolean = true
        /**
         * build() writes this into ConfigLimits before calling super.build().
         */
        private var trackingConsent = TrackingConsent.GRANTED
        /**
         * Copied to ConfigLimits.timeoutMs by applyConfig with no clamping.
         */
        private var sessionTrackingIntervalMillis = 30000L

        /**
         * Enable logcat main buffer logs when sending crash report.
         * Default is disabled.
         *
         * See also:
         * [AppLogger.Builder.setCrashReportMode]
         * [AppLogger.Builder.setCrashDialogTitle]
         * [AppLogger.Builder.setCrashDialogText]
         */
        fun enableCollectLogcatMainForCrash() = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.enableCollectLogcatMainForCrash")
                collectLogcatMain = true
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "enableCollectLogcatMainForCrash error", t)
            }
        }

        /**
         * Turns on internal debug output at once, so the following setter calls are logged;
         * build() then writes debugEnabled again from internalLog.
         */
        fun enableInternalLog() = apply {
            try {
                internalLog = true
                LogConfig.logger.debugEnabled = true
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "enableInternalLog error", t)
            }
        }

        fun setAnrDetection(anrDetection: Boolean) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setAnrDetection $anrDetection")
                this.anrDetection = anrDetection
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setAnrDetection error", t)
            }
        }

        /**
         * For both title and message, an explicit value wins, then a debug default when
         * LogConfig.isDebuggable says so, then a release default. It reads AppLogger.context
         * whenever a value was not set, so internalInit must have run.
         */
        private fun applyCrashDialog() {
            val config = CrashDialogConfig.instance
            config.reportEnabled = collectLogcatMain
            config.policy = crashReportMode
            if (crashDialogTitle != null) {
                config.title = crashDialogTitle!!
            } else if (LogConfig.isDebuggable(AppLogger.context)) {
                config.title = "App crashed"
            } else {
                config.title = "App has crashed."
            }
            if (crashDialogText != null) {
                config.message = crashDialogText!!
            } else if (LogConfig.isDebuggable(AppLogger.context)) {
                config.message = "Send crash to us?"
            } else {
                config.message = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."
            }
        }

        /**
         * Set the text in the crash dialog.
         *
         * @param crashDialogText The text.
         * @see Builder.setCrashReportMode
         * @see enableCollectLogcatMainForCrash
         */
        fun setCrashDialogText(crashDialogText: String) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setCrashDialogText $crashDialogText")
                this.crashDialogText = crashDialogText
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setCrashDialogText error", t)
            }
        }

        /**
         * Set the title of crash report dialog.
         *
         * @param crashDialogTitle The title
         *
         * @see Builder.setCrashReportMode
         * @see enableCollectLogcatMainForCrash
         */
        fun setCrashDialogTitle(crashDialogTitle: String) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setCrashDialogTitle $crashDialogTitle")
                this.crashDialogTitle = crashDialogTitle
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setCrashDialogTitle error", t)
            }
        }

        /**
         * Set crash report mode
         *
         * @param crashReportMode The report mode
         *
         * @see Builder.setCrashDialogText
         * @see Builder.setCrashDialogTitle
         * @see enableCollectLogcatMainForCrash
         */
        fun setCrashReportMode(crashReportMode: CrashReportMode) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setCrashReportMode $crashReportMode")
                this.crashReportMode = crashReportMode
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setCrashReportMode error", t)
            }
        }

        /**
         * Set the log count threshold to trigger a flush. Default is 100
         *
         * @param count The log number
         *
         * See also: [AppLogger.Builder.setFlushInterval]
         */
        fun setFlushTriggerSize(count: Int) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setFLushTriggerSize $count")
                flushTriggerSize = count
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setFLushTriggerSize error", t)
            }
        }

        /**
         * Set the time interval in millis for flush, Default is 5,000 millis
         *
         * @param interval The time interval in millis
         *
         * See also: [AppLogger.Builder.setFlushTriggerSize]
         */
        fun setFlushInterval(interval: Long) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setFlushInterval $interval")
                flushInterval = interval
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setFlushInterval error", t)
            }
        }

        /**
         * Set the cache size.
         * Minimum is 10MB and maximum is 30MB. Default is 16MB
         *
         * @param cacheSize in bytes
         */
        fun setMaxCacheSize(cacheSize: Long) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setMaxCacheSize $cacheSize")
                maxCacheSize = cacheSize
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setMaxCacheSize error", t)
            }
        }

        /**
         * Runs later as a queued task, not inside build(), and reads the Builder's fields when it
         * runs, so setter calls made before the task executes still count. Each limit is clamped
         * and a warning is logged when the input was changed.
         */
        private fun applyConfig() {

            val config = ConfigLimits.instance

            config.timeoutMs = sessionTrackingIntervalMillis

            // the cache size is only applied in the main process
            if (AppInfoUtils.isMainProcess(context)
                || (AppLogger::context.isInitialized && AppInfoUtils.isMainProcess(AppLogger.context))) {
                // Example: 8 MiB (8388608) becomes 10485760 and the warning below is logged; 20
                // MiB is kept unchanged.
                config.maxCacheBytes = config.clampLong(maxCacheSize, 10L * 1024 * 1024, 30L * 1024 * 1024)

                if (config.maxCacheBytes != maxCacheSize) {
                    NeloLogger.logWarn(LogConfig.logger, "cacheSize configurable range is [10485760, 31457280], input = $maxCacheSize")
                }

                // Persisted only in this main-process branch.
                StorageAdapter.saveCacheSize(config.maxCacheBytes)
            } else {
                // Other processes leave maxCacheBytes untouched; only a non-default request is
                // reported, so the default stays silent.
                if (16777216L != maxCacheSize) {
                    NeloLogger.logError(LogConfig.logger, "cacheSize can only be set in the main process, ignored")
                }
            }

            // Example: 300 becomes 200 and 10 becomes 50, each with a warning.
            config.batchSize = config.clampInt(flushTriggerSize, 50, 200)

            if (config.batchSize != flushTriggerSize) {
                NeloLogger.logWarn(LogConfig.logger, "flushTriggerSize configurable range is [50, 200], input = $flushTriggerSize")
            }

            // Example: 1000 becomes 5000 and 60000 becomes 30000, each with a warning.
            config.delayMs = config.clampLong(flushInterval, 5000, 30000)

            if (config.delayMs != flushInterval) {
                NeloLogger.logWarn(LogConfig.logger, "flushInterval configurable range is [5000, 30000], input = $flushInterval")
            }
            NeloLogger.logDebug(LogConfig.logger, "config set: cacheSize = ${config.maxCacheBytes}, flushTriggerSize = ${config.batchSize}, flushInterval = ${config.delayMs}")
        }

        // Session
        /**
         * Set the session tracking interval in millis. Default is 30,000 millis.
         */
        fun setSessionTrackingIntervalMillis(intervalMillis: Long) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setSessionTrackingIntervalMillis $intervalMillis")
                sessionTrackingIntervalMillis = intervalMillis
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setSessionTrackingIntervalMillis error", t)
            }
        }

        /**
         * Sets the TrackingConsent of the user. Default is GRANTED.
         *
         * @param consent The TrackingConsent to be set
         */
        fun setTrackingConsent(consent: TrackingConsent) = apply {
            try {
                NeloLogger.logDebug(LogConfig.logger, "Builder.setTrackingConsent $consent")
                trackingConsent = consent
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "setTrackingConsent error", t)
            }
        }

        /**
         * A second call after success only warns and returns the existing logger. A failed build
         * (NoOp handler) leaves built false and can be retried. Any Throwable is logged, and
         * whatever logger is current is returned.
         */
        override fun build(): NeloLogger {
            try {
                synchronized(AppLogger::class.java) {
                    if (built.get()) {
                        NeloLogger.logWarn(LogConfig.logger, "AppLogger has already been built, please use Logger instead of AppLogger if you want build another~")
                        return logger
                    }

                    // Overwrites any earlier debugEnabled value, including one set by
                    // enableInternalLog, with the Builder's flag.
                    LogConfig.logger.debugEnabled = internalLog
                    NeloLogger.logDebug(LogConfig.logger, "Start building App Logger")
                    ConfigLimits.instance.consent = trackingConsent
                    // Replaced before the handler check below, so even on failure logger is the
                    // newly built instance, not the earlier placeholder.
                    AppLogger.logger = super.build()

                    // Runs before the success check, so the dialog settings apply even when the
                    // build fails.
                    applyCrashDialog()

                    // A NoOpLogHandler from super.build() counts as failure: no limits are queued,
                    // built stays false, and neither ANR reporting nor the native integration is
                    // started.
                    if (logger.handler !is NoOpLogHandler) {
                        TrackEventTaskQueue.addTrackEventTask(Runnable { applyConfig() })
                        built.set(true)
                        if (anrDetection) {
                            AnrReporter.getInstance().start()
                        }
                        // A new NdkIntegration is created each time; its constructor reads
                        // AppLogger.context.
                        NdkIntegration().install()
                    } else {
                        NeloLogger.logWarn(LogConfig.logger, "Builder App Logger failed~")
                        builder = this
                    }
                }
            } catch (t: Throwable) {
                NeloLogger.logError(LogConfig.logger, "build AppLogger error", t)
            }
            // Reached after the try block and after any caught exception, returning whatever
            // logger is current at that point.
            return logger
        }
    }
}
