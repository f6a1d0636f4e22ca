package nelo.log

import android.os.Build
import app.logger.AppLogger
import nelo.logbuffer.StorageAdapter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The attributes every record carries besides its logger's own: this installation's id
 * (NeloInstallID, kept by the SDK's content provider), the current session's id (SessionID, new at
 * each start and after a long stay in the background) and the device and SDK description.
 * AppLogger's startup task calls start() (as NeloLog) once the storage is ready.
 */
object LogAttributes {
    val instance: LogAttributes get() = this

    private val attributes = ConcurrentHashMap<String, Any>()

    init {
        newSession()
    }

    /** Loads the install id and fills the device attributes. */
    fun start() {
        val installId = StorageAdapter.installId
        if (installId.isNotEmpty()) attributes["NeloInstallID"] = installId
        attributes["Platform"] = "Android(${Build.VERSION.RELEASE})"
        attributes["DeviceModel"] = Build.MODEL ?: "-"
        runCatching { attributes["ApplicationId"] = AppLogger.getContext().packageName }
    }

    /** A new session: records from now on carry a new SessionID. */
    fun newSession() {
        attributes["SessionID"] = UUID.randomUUID().toString()
    }

    /** The value of a common attribute, or "" when there is none. */
    fun lookup(key: String): String = attributes[key]?.toString() ?: ""

    /** Puts every common attribute into a record's map. */
    fun putInto(map: MutableMap<String, Any>) {
        map.putAll(attributes)
    }
}
