// Stand-in for the entry points of the NELO log SDK (app.logger.AppLogger, SessionMode and the
// logger it builds). The SDK's copy in the tree (app.logger, app.logging, nelo.*, app.network,
// crash.*, anr.*) lacks about twenty of its classes, so this small client takes its place: each
// log line is kept and, unless the session mode says otherwise, posted as JSON to the collector
// the Builder names. The system property `nelo.server` (scheme and host, e.g.
// http://127.0.0.1:PORT) points the collector at this machine; without it nothing is sent.
package app.logger

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

enum class SessionMode { SEND_WITH_SAVE, SEND_WITHOUT_SAVE, SAVE_ONLY }

class LogCollectorClient internal constructor(
    private val reportServer: String,
    private val token: String,
    private val projectVersion: String,
    private val sessionMode: SessionMode,
) {
    @Volatile
    var userId: String? = null

    /** Lines kept on the device (all modes but SEND_WITHOUT_SAVE). */
    val savedLines: MutableList<String> = CopyOnWriteArrayList()

    fun log(level: String, message: String, t: Throwable?) {
        val line = JSONObject()
            .put("projectName", token)
            .put("projectVersion", projectVersion)
            .put("logLevel", level)
            .put("body", message)
            .put("userId", userId ?: "")
            .apply { if (t != null) put("errorDetail", t.stackTraceToString()) }
            .toString()
        if (sessionMode != SessionMode.SEND_WITHOUT_SAVE) savedLines.add(line)
        if (sessionMode != SessionMode.SAVE_ONLY) send(line)
    }

    private fun send(line: String) {
        val base = System.getProperty("nelo.server") ?: return
        val target = URL(reportServer).let { URL(base.trimEnd('/') + it.path) }
        sender.execute {
            try {
                (target.openConnection() as HttpURLConnection).run {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    outputStream.use { it.write(line.toByteArray()) }
                    responseCode
                    disconnect()
                }
            } catch (_: Exception) {
            }
        }
    }

    private companion object {
        val sender: ExecutorService = Executors.newSingleThreadExecutor()
    }
}

object AppLogger {
    @Volatile
    private var logger: LogCollectorClient? = null

    /** Before build() a logger that keeps nothing and sends nothing is returned. */
    @JvmStatic
    fun getLogger(): LogCollectorClient =
        logger ?: LogCollectorClient("http://localhost/", "", "", SessionMode.SAVE_ONLY)

    class Builder(private val reportServer: String, private val token: String, private val projectVersion: String) {
        private var sessionMode = SessionMode.SEND_WITH_SAVE

        fun setSessionMode(mode: SessionMode): Builder = apply { sessionMode = mode }

        fun build(): LogCollectorClient =
            LogCollectorClient(reportServer, token, projectVersion, sessionMode).also { logger = it }
    }
}
