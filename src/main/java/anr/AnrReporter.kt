package anr

import app.device.LogConfig
import app.logger.AppLogger
import app.network.NeloSender
import nelo.log.LogRecord
import nelo.logbuffer.StorageAdapter

/**
 * Runs the ANR watchdog for AppLogger (Builder.setAnrDetection) and reports what it finds through
 * AppLogger's logger: a confirmed ANR is sent at once; a suspicious one (the main thread hung, no
 * system dialog yet) is only saved, and sent on a later start if the system recorded that the
 * process was ended by an ANR.
 */
internal object AnrReporter {
    /** The watchdog's check interval. */
    const val TIMEOUT_MS = 5000L

    private var watchDog: AnrWatchDog? = null

    fun getInstance(): AnrReporter = this

    @Synchronized
    fun start() {
        if (watchDog != null) return
        watchDog = AnrWatchDog(TIMEOUT_MS, false, DelegatingAnrListener(), LogConfig.logger, AppLogger.context)
            .also { it.start() }
    }

    fun reportSuspiciousAnr(error: AnrError) {
        val log = AppLogger.getLogger().generateAnrLog(error) ?: return
        StorageAdapter.saveSuspiciousAnr(SuspiciousAnrInfo(log, android.os.Process.myPid()))
    }

    fun reportAnrRaised(error: AnrError) {
        AppLogger.getLogger().handleAnr(error)
    }

    fun reportLastExitAnrMatched(suspiciousAnr: LogRecord) {
        NeloSender.enqueueLog(suspiciousAnr)
    }
}
