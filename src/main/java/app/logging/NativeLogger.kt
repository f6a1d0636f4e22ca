/*
 * A NeloLogger for native-code callers. It adds SDK and platform attributes to every log and
 * offers FATAL helpers. It also receives native crash dump paths, which it deletes, reports
 * silently or shows in a dialog, depending on the crash report mode. Crash reporting works only
 * when the handler is a NeloLogHandler. NativeBuilder reuses BaseBuilder's build and wraps the
 * result with createHandlerAdapter.
 */
package app.logging

import android.os.Build
import app.logger.AppLogger
import app.logger.CrashReportMode
import app.logger.LogLevel
import app.logger.TrackingConsent
import crash.CrashHandler
import app.crashreport.ConfigLimits
import app.crashreport.CrashDialogConfig
import app.logging.core.Logger
import app.logging.core.NeloLogHandler
import kotlin.jvm.JvmOverloads
import nelo.log.FileAttribute
import app.device.LogConfig
import java.io.File

/**
 * Logger used by the native (NDK) SDK on Android.
 */
class NativeLogger(handler: Logger) : NeloLogger(handler) {
    private val tag = "NativeLogger"

    /**
     * Caller attributes pass through filterLocalMap first, then the SDK and platform entries are
     * set. Exceptions are logged and swallowed.
     */
    override fun log(
        level: LogLevel,
        message: String,
        e: Throwable?,
        localAttributes: Map<String, Any>,
        timestamp: Long?,
        immediate: Boolean
    ) {
        try {
            if (localAttributes.isNotEmpty()) {
                LogConfig.internalLogger.debug("$tag handleLog, localAttributes = $localAttributes")
            }

            val attributes: MutableMap<String, Any> = filterLocalMap(localAttributes)
            // Set after filtering, so caller-supplied "NeloSDK" or "Platform" values are
            // overwritten.
            attributes["NeloSDK"] = sdkVersion
            attributes["Platform"] = platform

            handler.handleLog(level, message, e, attributes, timestamp, immediate)
        } catch (e: Exception) {
            LogConfig.internalLogger.error("$tag handle log error", e)
        }
    }

    @JvmOverloads
    fun logFatal(message: String?) {
        logFatalWithAttributes(message, null, emptyMap())
    }

    @JvmOverloads
    fun logFatalWithError(message: String?, e: Throwable?) {
        logFatalWithAttributes(message, e, emptyMap())
    }

    @JvmOverloads
    fun logFatalWithAttributes(
        message: String?,
        e: Throwable? = null,
        attributes: Map<String, Any> = emptyMap()
    ) {
        // A string template turns a null message into the text "null".
        log(LogLevel.FATAL, "$message", e, attributes)
    }

    @Suppress("unused") // called from native
    fun handleNativeCrash(nativeCrashPath: String) {
        try {
            LogConfig.internalLogger.debug("$tag, calling nativeCrash from native, nativeCrashPath = $nativeCrashPath")
            // On these early returns the dump file is neither reported nor deleted.
            if (!AppLogger.instance.built.get()) {
                LogConfig.internalLogger.error("nativeCrash AppLogger not built yet, handing crash back")
                return
            }
            if (ConfigLimits.instance.consent === TrackingConsent.NOT_GRANTED) {
                LogConfig.internalLogger.error("nativeCrash trackingConsent is NOT_GRANTED, handing crash back")
                return
            }
            val mode: CrashReportMode = CrashDialogConfig.instance.policy
            // Only NONE deletes the dump; SILENT and DIALOG pass the path on to be attached as a
            // file attribute.
            when (mode) {
                CrashReportMode.NONE -> {
                    LogConfig.internalLogger.debug("nativeCrash CrashReportMode is NONE. deleting $nativeCrashPath")
                    File(nativeCrashPath).delete()
                    return
                }
                CrashReportMode.SILENT -> {
                    LogConfig.internalLogger.debug("nativeCrash CrashReportMode is SILENT.")
                    this.reportCrashSilently(nativeCrashPath)
                }
                CrashReportMode.DIALOG -> {
                    LogConfig.internalLogger.debug("nativeCrash CrashReportMode is DIALOG.")
                    this.showCrashDialog(nativeCrashPath)
                    return
                }
            }
        } catch (t: Throwable) {
            LogConfig.internalLogger.error("nativeCrash error", t)
        }
    }

    fun showCrashDialog(nativeCrashPath: String) {
        if (handler !is NeloLogHandler) {
            LogConfig.internalLogger.error("nativeCrashDialog, The Logger has no NeloLogHandler")
            return
        }
        // The dump path is wrapped as the file attribute "DmpData" of a FATAL-style event built by
        // the handler.
        val fileAttribute = FileAttribute("DmpData", nativeCrashPath)
        val anrLog = handler.buildNativeCrashEvent("Android NDK Crash", fileAttribute)
        CrashHandler.handleNativeCrashDialog(anrLog)
    }

    fun reportCrashSilently(nativeCrashPath: String) {
        if (handler !is NeloLogHandler) {
            LogConfig.internalLogger.error("nativeCrashSilent, The Logger has no NeloLogHandler")
            return
        }
        val fileAttribute = FileAttribute("DmpData", nativeCrashPath)
        handler.reportNativeCrash("Android NDK Crash", fileAttribute)
    }

    @Suppress("unused")
    fun setLevel(levelCode: Int) {
        // Maps an integer code from native code to a LogLevel through LogLevel.fromValue.
        super.setLogLevel(LogLevel.fromValue(levelCode))
    }

    /**
     * "Platform" and "NeloSDK" come from the companion values, since log() adds them per call;
     * other keys go to the handler.
     */
    override fun getAttribute(key: String?): String? {
        try {
            if (key == null) {
                LogConfig.internalLogger.warning("$tag getAttribute, the key is null")
                return null
            }
            if ("Platform" == key) {
                return platform
            }
            if ("NeloSDK" == key) {
                return sdkVersion
            }
            return handler.getAttribute(key)
        } catch (e: Exception) {
            LogConfig.internalLogger.error("$tag getAttribute error", e)
            return null
        }
    }

    class NativeBuilder(reportServer: String?, txtToken: String?, projectVersion: String?) :
        BaseBuilder<NativeBuilder>(reportServer, txtToken, projectVersion) {
        @Suppress("unused")
        fun setLogLevelCode(levelCode: Int): BaseBuilder<NativeBuilder> {
            return super.setLogLevel(LogLevel.fromValue(levelCode))
        }

        /**
         * The result of super.build() is discarded; this.logger is adapted instead. If build
         * failed before assigning it, the adapter wraps the earlier no-op logger.
         */
        override fun build(): NeloLogger {
            super.build()
            return this.logger.createHandlerAdapter()
        }
    }

    companion object {
        /**
         * Both values are computed on each access; the platform embeds the device's Android
         * release, for example "AndroidNDK(13)".
         */
        val sdkVersion: String
            get() = "android-ndklite-sdk_1.11.1"

        val platform: String
            get() = String.format("AndroidNDK(%s)", Build.VERSION.RELEASE)
    }
}
