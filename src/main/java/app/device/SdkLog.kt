package app.device

import android.util.Log

/**
 * The SDK's own diagnostic log (to logcat under one tag), apart from the logs it collects. Debug and
 * info lines pass only when debugEnabled is set (AppLogger.Builder.enableInternalLog).
 */
class SdkLog(private val tag: String) {
    @Volatile
    var debugEnabled = false

    val isDebugEnabled: Boolean get() = debugEnabled
    val isInternalLogEnabled: Boolean get() = debugEnabled

    fun debug(msg: String, t: Throwable? = null) { if (debugEnabled) Log.d(tag, msg, t) }
    fun info(msg: String, t: Throwable? = null) { if (debugEnabled) Log.i(tag, msg, t) }
    fun warn(msg: String, t: Throwable? = null) { Log.w(tag, msg, t) }
    fun warning(msg: String, t: Throwable? = null) = warn(msg, t)
    fun error(msg: String, t: Throwable? = null) { Log.e(tag, msg, t) }
    fun wtf(msg: String, t: Throwable? = null) { Log.wtf(tag, msg, t) }
    fun d(msg: String, t: Throwable? = null) = debug(msg, t)
    fun i(msg: String, t: Throwable? = null) = info(msg, t)
    fun w(msg: String, t: Throwable? = null) = warn(msg, t)
    fun e(msg: String, t: Throwable? = null) = error(msg, t)
    fun logInternalError(msg: String, t: Throwable? = null) = error(msg, t)
    fun logInternalWarning(msg: String, t: Throwable? = null) = warn(msg, t)
}
