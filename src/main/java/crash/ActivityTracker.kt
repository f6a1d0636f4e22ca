package crash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.crashreport.ConfigLimits
import app.device.LogConfig
import app.logger.AppLogger
import app.network.NeloSender
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import nelo.log.AnrMonitor
import nelo.logbuffer.TrackEventTaskQueue

/**
 * 액티비티 라이프사이클 추적 클래스
 * Tracks the current Activity instance using lifecycle callbacks and propagates foreground/background events.
 *
 * CrashReportDialog 액티비티에 대해서는 foreground/background 전환 이벤트를 처리하지 않습니다.
 */

internal object ActivityTracker:  Application.ActivityLifecycleCallbacks {
    var currentActivity: WeakReference<Activity>? = null
    private var startedActivityCount = 0
    /**
     * Zero means the app has not been to the background since the process started.
     */
    private val backgroundTimestamp = AtomicLong(0L)
    var crashDialogShown = false

    /** The flag above as the sender asks for it. */
    fun isCrashDialogShown(): Boolean = crashDialogShown

    /**
     * 앱이 background 상태로 전환될 때 호출
     */
    fun enterBackground() {
        // 1. 미전송 로그 전송
        AppLogger.flush()

        // 2. 백그라운드 진입 시간 저장
        val now = System.currentTimeMillis()
        backgroundTimestamp.set(now)
    }

    /**
     * 앱이 foreground 상태로 전환될 떄 호출
     */
    fun enterForeground() {
        val now = System.currentTimeMillis()
        // Example: with timeoutMs = 30000, going to background at 1000 and returning at 40000
        // gives 39000 >= 30000, so a foreground-start event is sent. Returning at 20000 sends
        // none. The first start after launch never sends one because the stamp is still 0.
        val lastBg = backgroundTimestamp.get()

        // 백그라운드에 머문 시간이 임계값 시간 이상일 경우
        if (lastBg != 0L && now - lastBg >= ConfigLimits.timeoutMs) {
            // 1. AnrMonitor에 foreground 전환 알림
            AnrMonitor.onForeground()

            // 2. 로거들에 foreground 시작 알림
            TrackEventTaskQueue.addTrackEventTask(ForegroundStartTask(now))
        }

        // 포그라운드 전화 시 백그라운드 timesamp 업데이트
        backgroundTimestamp.set(now)

        // 3. NeloSender 플러시 타이머 스케줄 변경
        NeloSender.scheduleFlushDelay()
        // 4. NeloSender 파일 플러시 타이머 스케줄 재설정
        NeloSender.scheduleFileFlush()
    }

    /**
     * CrashReportDialog never replaces currentActivity; creating it only sets crashDialogShown.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Track the most recently created activity other than CrashReportDialog
        if (activity !is CrashReportDialog) {
            currentActivity = WeakReference(activity)
        } else {
            crashDialogShown = true
        }
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            // Skip callback logic if the activity is CrashReportDialog
            if (activity is CrashReportDialog) {
                // Returning here keeps the crash dialog out of startedActivityCount, so showing it
                // never counts as a foreground or background transition.
                LogConfig.logger.debug("onActivityStarted, ignoring CrashReportDialog")
                return
            }

            LogConfig.logger.debug("onActivityStarted")

            // Only the change from 0 to 1 means the app came to the foreground. Starting another
            // activity while one is visible only raises the count.
            startedActivityCount++
            if (startedActivityCount == 1) {
                LogConfig.logger.debug("Background -> Foreground")
                enterForeground()
            }

        } catch (t: Throwable) {
            // Errors are logged and swallowed here, so they never reach the framework's lifecycle
            // dispatch.
            LogConfig.logger.error("onActivityStarted error", t)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        try {
            // Skip callback logic if the activity is CrashReportDialog
            if (activity is CrashReportDialog) {
                LogConfig.logger.debug("onActivityStopped, ignoring CrashReportDialog")
                return
            }

            LogConfig.logger.debug("onActivityStopped")

            startedActivityCount--
            if (startedActivityCount <= 0) {
                LogConfig.logger.debug("Foreground -> Background")
                enterBackground()
            }
        } catch (t: Throwable) {
            LogConfig.logger.error("onActivityStopped error", t)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * This runs later on TrackEventTaskQueue but reports the time captured when the foreground was
     * detected.
     */
    private class ForegroundStartTask(private val timestamp: Long) : Runnable {
        override fun run() {
            try {
                val iterator = ConfigLimits.observers.iterator()
                while(iterator.hasNext()) {
                    val observer = iterator.next()
                    val logger = observer.get()
                    logger?.startSession(false, timestamp)

                    // Observers are weak references, and ones whose logger has been collected are
                    // dropped as they are found.
                    if(logger == null)
                        ConfigLimits.observers.remove(observer)
                }
            }  catch (t: Throwable) {
                LogConfig.logger.wtf("foregroundStart, in addTrackEventTask error", t)
            }
        }

    }
}
