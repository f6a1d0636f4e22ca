/*
 * Forwards every watchdog ANR callback unchanged to the matching AnrReporter method, covering
 * suspicious, confirmed and previous-exit ANR events.
 */
package anr

import nelo.log.LogRecord

internal class DelegatingAnrListener : AnrWatchDog.AnrListener {
    override fun onSuspiciousAnr(error: AnrError) {
        AnrReporter.reportSuspiciousAnr(error)
    }

    override fun onAnrRaised(error: AnrError) {
        AnrReporter.reportAnrRaised(error)
    }

    override fun onLastExitAnrMatched(suspiciousAnr: LogRecord) {
        AnrReporter.reportLastExitAnrMatched(suspiciousAnr)
    }
}
