/*
 * Counts down the current login number once per second and requests a new number when no time is
 * left.
 */
package app.otn.ui

import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity
import kotlinx.coroutines.delay

class TimerCountdownJob(
    private val activity: NidOneTimeNumberActivity,
) {

    suspend fun run() {
        while (true) {
            val loginNumber = activity.loginNumber
            // The number is read again on each pass, and a missing number counts as 0; if
            // remainingSeconds drops by one per pass, a start of 3 shows 3, 2, 1, 0, then requests
            // a new number and stops.
            val remainingSeconds = loginNumber?.remainingSeconds ?: 0L
            NidOneTimeNumberActivity.updateRemainingTime(activity, remainingSeconds.toInt())

            if (remainingSeconds <= 0L) {
                activity.requestLoginNumber()
                break
            }

            delay(1000L)
        }
    }
}
