package nelo.log

/**
 * Told by the activity tracker when the app comes back after a stay in the background longer than
 * the session timeout: a new session begins, so later records carry a new SessionID.
 */
object AnrMonitor {
    fun onForeground() {
        LogAttributes.newSession()
    }
}
