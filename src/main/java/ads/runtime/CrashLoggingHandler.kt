/*
 * Uncaught-exception handler that reports each crash through InspectorManager, then passes it to
 * any previously installed handler.
 */
package ads.runtime

import com.naver.ads.internal.InspectorManager

class CrashLoggingHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, th: Throwable) {
        try {
            InspectorManager.reportCrash(th)
            previousHandler?.uncaughtException(t, th)
        } catch (e: Throwable) {
            // A report that throws still reaches the previous handler.
            previousHandler?.uncaughtException(t, th)
        }
    }
}
