package app.device

import android.content.Context
import java.io.File

/** The SDK's files: its base directory under the app's files, the log directory and the lock both share. */
object LogTags {
    private val lock = Any()

    @get:JvmName("loggerField")
    val logger: SdkLog get() = LogConfig.logger

    fun getLogger(): SdkLog = logger
    fun getTag(): SdkLog = logger
    fun getLock(): Any = lock

    fun getBaseDir(context: Context): File = File(context.filesDir, "nelo").apply { mkdirs() }

    fun getLogDir(context: Context): File = File(getBaseDir(context), "log").apply { mkdirs() }
}
