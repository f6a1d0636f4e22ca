package app.device

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process
import java.io.File
import kotlin.system.exitProcess

/**
 * The SDK's shared settings: its one diagnostic log (reached under the several names its callers
 * use), the crash-loop guard and the log directory.
 */
object LogConfig {
    private const val PREFS = "nelo_crash"
    private const val LAST_CRASH_TIME = "last_crash_time"
    /** A second crash within this time after the last one is not shown in the dialog again. */
    private const val CRASH_LOOP_MILLIS = 3000L

    @get:JvmName("loggerField")
    val logger = SdkLog("NeloSdk")
    val internalLogger: SdkLog get() = logger
    @get:JvmName("tagField")
    val tag: SdkLog get() = logger

    fun logger(): SdkLog = logger
    fun internalLogger(): SdkLog = logger
    fun getLogger(): SdkLog = logger
    fun tag(): SdkLog = logger
    fun getTag(): SdkLog = logger
    fun neloLogger(): SdkLog = logger

    fun isDebuggable(context: Context): Boolean =
        0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)

    /** Long keys are cut for messages: the first 64 chars and "...". */
    fun abbreviate(text: String): String = if (text.length <= 64) text else text.substring(0, 64) + "..."

    fun setLastCrashTime(context: Context, time: Long) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(LAST_CRASH_TIME, time).commit()
    }

    fun isRecentCrash(context: Context): Boolean {
        val last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(LAST_CRASH_TIME, 0L)
        return System.currentTimeMillis() - last < CRASH_LOOP_MILLIS
    }

    /** True when the crash came from the Application's onCreate or the crash dialog itself. */
    fun isAppCrash(e: Throwable): Boolean {
        var cause: Throwable? = e
        while (cause != null) {
            for (frame in cause.stackTrace) {
                val cls = try { Class.forName(frame.className) } catch (_: Throwable) { null } ?: continue
                if (Application::class.java.isAssignableFrom(cls) && frame.methodName == "onCreate") return true
                if (frame.className.endsWith("CrashReportDialog")) return true
            }
            cause = cause.cause
        }
        return false
    }

    fun killProcess() {
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }

    fun getLogDirectory(context: Context): File = LogTags.getLogDir(context)

    /** The file that keeps this installation's id (NeloInstallID), Base64-encoded. */
    fun installIdFile(context: Context): File = File(LogTags.getBaseDir(context), "install_id")

    /** The file that keeps the last project version seen for one project token (its Base64 form). */
    fun projectVersionFile(context: Context, encodedToken: String): File =
        File(File(LogTags.getBaseDir(context), "project_version").apply { mkdirs() }, encodedToken.replace('/', '_'))

    /** A new install id was written: the project versions kept under the previous one are stale. */
    fun onInstallIdCreated(context: Context) {
        File(LogTags.getBaseDir(context), "project_version").listFiles()?.forEach { it.delete() }
        logger.info("NeloInstallID created")
    }
}
