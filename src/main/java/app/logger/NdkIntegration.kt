/*
 * Optionally hands the logger to a native crash module found through reflection. The constructor
 * captures AppLogger.context and tries to load the class named by NDK_CLASS_NAME. install() calls
 * that class's static init with a handler adapter, the internal debug flag and the log directory
 * path. If the class was not loaded, install only logs.
 */
package app.logger

import android.content.Context
import app.device.LogConfig
import app.logging.NeloLogger
import java.lang.reflect.Method

class NdkIntegration {

    private var ndkClass: Class<*>? = null
    private lateinit var context: Context
    init {
        try {
            context = AppLogger.context
            // Returns null when the class is absent, so the module is optional and install() takes
            // its else branch.
            ndkClass = SafeClassLoader().loadClass(NDK_CLASS_NAME, LogConfig.logger)
        } catch (t: Throwable) {
            NeloLogger.logWarn(LogConfig.logger, "NdkIntegration, init error", t)
        }
    }

    fun install() {
        if (ndkClass != null) {
            try {
                val logDirectory = LogConfig.getLogDirectory(context)

                // The lookup needs an exact (NeloLogger, boolean, String) signature, otherwise
                // NoSuchMethodException is thrown and logged below.
                val init: Method = ndkClass!!.getMethod("init", NeloLogger::class.java,
                        Boolean::class.javaPrimitiveType, String::class.java)
                // The receiver is null because init is invoked as a static method.
                init.invoke(null, AppLogger.getLogger().createHandlerAdapter(), LogConfig.logger.debugEnabled, logDirectory.absolutePath)

                NeloLogger.logInfo(LogConfig.logger, "NdkIntegration installed.")
                return
            } catch (e: NoSuchMethodException) {
                NeloLogger.logWarn(LogConfig.logger, "Failed to invoke the NeloNdk.init method.", e)
            } catch (t: Throwable) {
                NeloLogger.logWarn(LogConfig.logger, "Failed to initialize NeloNdk.", t)
            }
        } else {
            NeloLogger.logDebug(LogConfig.logger, "NdkIntegration, no ndk class loaded")
        }
    }

    companion object {
        const val NDK_CLASS_NAME = "com.naver.nelo.sdk.android.ndk.NeloNdkLite"
    }
}
