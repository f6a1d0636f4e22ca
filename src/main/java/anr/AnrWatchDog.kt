package anr

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Debug
import app.logging.FilteredLogger
import app.logging.NeloLogger
import nelo.log.LogRecord
import nelo.logbuffer.StorageAdapter
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

// [감지 워치독(WatchDog): 메인(UI) 스레드를 감시한다.]
internal class AnrWatchDog(
    private val timeoutMs: Long, // 에러로 판단하는 타임아웃 시간
    private val ignoreDebugger: Boolean, // 디버거 연결 시 타임아웃 무시여부. true 면 항상 타임아웃 판단
    private val anrListener: AnrListener, // 최종적으로 이슈를 알릴 리스너
    private val innerLogger: FilteredLogger, // 내부 로그를 출력할 로거
    private val uiHandler: UiExecutor, // UI 스레드 동작을 처리할 handler
    private val context: Context, // 시스템 서비스 접근을 위한 Context
) : Thread() {

    // [체크 카운터]
    // 0일 때에만 postCallback(틱 카운터 리셋)이 등록
    private val elapsedTicks = AtomicLong(0)

    // [무한 반복 방지 핵심 플래그]
    // ISSUE 이벤트를 이미 보고했는지 추적
    // true 로 설정되면 리셋될 때까지 이후 체크를 무시하여 동일 이슈 중복 보고 방지
    private val anrReported = AtomicBoolean(false)

    // 카운터 리셋을 위한 콜백 (리플렉션 없는 람다)
    private val resetRunnable = Runnable {
        // Runs on the UI thread. If it has run, the main thread has processed its queue since the
        // post.
        elapsedTicks.set(0)
        anrReported.set(false)
    }

    var anrDialogShowing: Boolean = false
    /**
     * After each hang this is set to 0, so the next recovery makes it 1 and logs "App recovered"
     * once per hang.
     */
    var waitCount: Int = 1 // 시작 직후에는 App recovered 로그가 찍히지 않도록 1로 시작한다.

    constructor(
        timeoutMs: Long,
        ignoreDebugger: Boolean,
        listener: AnrListener,
        internalLogger: FilteredLogger,
        context: Context
    ) : this(timeoutMs, ignoreDebugger, listener, internalLogger, HandlerUiExecutor(), context)

    // Suspicious ANR 후 앱이 재시작될 경우 ApplicationExitInfo를 체크하여 ANR 재보고.
    fun checkLastExitInfo() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // A null package means this app's own package; pid 0 and max 0 ask for every
                // recorded exit.
                val exitInfoList = am.getHistoricalProcessExitReasons(null, 0, 0)

                if (exitInfoList.isNullOrEmpty()) return

                val prefs = context.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                val prevDetectTime = prefs.getLong("prev_detect_time_key", 0L)
                val newerExitInfos = mutableListOf<ApplicationExitInfo>()

                for (info in exitInfoList) {
                    // Relies on the list being newest first, so it stops at the first exit already
                    // handled on an earlier start.
                    if (info.timestamp > prevDetectTime) {
                        newerExitInfos.add(info)
                        NeloLogger.info(
                            innerLogger,
                            "Exit pid: ${info.pid}, processName: ${info.processName}, time: ${info.timestamp}, reason: ${info.reason}, description: ${info.description}"
                        )
                    } else {
                        break // 최근 시간부터 내림차순 정렬되어 있으므로 break
                    }
                }

                if (newerExitInfos.isNotEmpty()) {
                    // Stores the newest handled exit time so the next start skips these exits.
                    // commit writes synchronously.
                    prefs.edit().putLong("prev_detect_time_key", newerExitInfos[0].timestamp)
                        .commit()
                }

                // Check if any exit info matches saved suspicious anr
                val savedSuspiciousAnr = StorageAdapter.getSuspiciousAnr()
                if (savedSuspiciousAnr == null) {
                    NeloLogger.info(
                        innerLogger,
                        "no saved suspiciousAnr, no need to check LastExitInfo"
                    )
                    return
                }

                if (innerLogger.isDebugEnabled) {
                    savedSuspiciousAnr.entries.forEach { entry ->
                        NeloLogger.info(innerLogger, "suspiciousAnr Info: $entry")
                    }
                }

                newerExitInfos.forEach { exitInfo ->
                    val savedInfo = savedSuspiciousAnr[exitInfo.processName]
                    val savedLog = savedInfo?.log

                    // A match needs the same process name and pid, an ANR reason, and an exit
                    // within the window after the save. Example: saved at 1,000,000 ms matches
                    // exits from 1,000,000 up to, but not including, 1,600,000.
                    if (savedInfo != null && savedLog != null &&
                        exitInfo.reason == ApplicationExitInfo.REASON_ANR &&
                        exitInfo.timestamp >= savedLog.time &&
                        exitInfo.timestamp < savedLog.time + ANR_TIMEOUT_MS &&
                        exitInfo.pid == savedInfo.pid
                    ) {
                        NeloLogger.info(
                            innerLogger,
                            "Last exit info matches saved suspicious anr!"
                        )
                        anrListener.onLastExitAnrMatched(savedLog)
                        // Removed once reported so a later start cannot match it again.
                        StorageAdapter.saveSuspiciousAnr(null, exitInfo.processName)
                    }
                }
            }
        } catch (t: Throwable) {
            NeloLogger.warn(innerLogger, "checkLastExitInfo error", t)
        }
    }

    fun isAnrDialogShowing(): Boolean {
        val am =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return true
        var processesInErrorState: List<ActivityManager.ProcessErrorStateInfo>? = null
        try {
            // If this lookup fails, the list stays null and the result is "not showing".
            processesInErrorState = am.processesInErrorState
        } catch (e: Throwable) {
            NeloLogger.logError(innerLogger, "Error getting ActivityManager#getProcessesInErrorState.", e)
        }

        if (processesInErrorState != null) {
            for (processErrorStateInfo in processesInErrorState) {
                if (processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return true
                }
            }
        }
        return false
    }

    fun clearSuspiciousAnr() {
        NeloLogger.info(innerLogger, "removeCurrentProcessSuspiciousAnr")
        // Saved records are only read on API 30+, so they are only cleared there too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageAdapter.saveSuspiciousAnr(null)
        }
    }

    override fun run() {
        try {
            name = "|ANR-WatchDog|"

            var waitUntil = timeoutMs

            // Runs once on this thread before polling starts, which keeps system queries and disk
            // reads off the main thread.
            checkLastExitInfo()

            while (!this.isInterrupted) {
                // Read before adding. After addAndGet the count is never 0, so only one reset is
                // queued per cycle. While the main thread is blocked, the pending reset stays
                // queued and the ticks keep growing.
                val needPost = elapsedTicks.get() == 0L

                // [카운터 누적]
                // waitUntil 만큼 계속 누적
                elapsedTicks.addAndGet(waitUntil)

                // [postCallback 재등록 조건]
                // 틱이 0인 (체크가 끝나고 리셋된) 상태일 때만 등록
                // 매번 post(No Reflection) 하지 않도록 최적화
                if (needPost) {
                    uiHandler.post(resetRunnable)
                }

                try {
                    sleep(waitUntil)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag before leaving the loop.
                    Thread.currentThread().interrupt()
                    NeloLogger.logError(innerLogger, "ANR detection interrupted: ${e.message}")
                    break
                }

                // Still 0 after the sleep means the posted reset ran during it.
                if (elapsedTicks.get() == 0L) {
                    waitCount++

                    // 한번이라도 자고 있는걸 확인하면 앱이 살아있음을 보장한다.
                    // - 하지만 App recovered 로그는 일단 한번만 발생한다. 그 이후로는 anr dialog showing true 일 경우에만
                    // - anr dialog showing false 인 경우에는 너무 많은 로그가 발생하므로 안찍는다.
                    if (waitCount == 1 || anrDialogShowing) {
                        // Re-queried only on the first recovery or while a dialog was seen, so the
                        // flag clears once the dialog goes away.
                        anrDialogShowing = isAnrDialogShowing()

                        if (waitCount == 1) {
                            NeloLogger.info(innerLogger, "App recovered")
                        }
                        NeloLogger.info(innerLogger, "anr dialog showing = " + anrDialogShowing)
                    }
                } else {
                    // [debugger 설정]
                    // elapsedTicks가 0이 되지 않았다면, 메인 스레드가 멈춤(hang) 상태
                    if (!anrReported.get()) {
                        // Marks the hang as handled so it is not logged again until the main
                        // thread resets. continue skips setting waitCount to 0.
                        if (ignoreDebugger == false && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                            NeloLogger.info(
                                innerLogger,
                                "ANR detection, An ANR was detected but ignored because the debugger is connected."
                            )
                            anrReported.set(true)
                            continue
                        }

                        // Reported again every timeout while the hang lasts, until a dialog is
                        // seen or an ANR is raised.
                        if (!anrDialogShowing) {
                            // Suspicious ANR 생성
                            NeloLogger.info(innerLogger,"saving suspicious anr")
                            val suspiciousAnr =
                                AnrError("Application Not Responding", uiHandler.thread)
                            anrListener.onSuspiciousAnr(suspiciousAnr)
                        }

                        // ANR Dialog 표시 여부 확인 후 ISSUE 이벤트 생성
                        NeloLogger.info(innerLogger, "checking processesInErrorState")
                        val showing = isAnrDialogShowing()
                        // Raised only when the dialog first appears. compareAndSet allows one
                        // report per hang until the reset clears the flag.
                        if (showing && !anrDialogShowing && anrReported.compareAndSet(
                                false,
                                true
                            )
                        ) {
                            NeloLogger.info(innerLogger,"ANR detection confirmed, Raising ANR")
                            clearSuspiciousAnr()
                            val anr = AnrError("Application Not Responding", uiHandler.thread)
                            anrListener.onAnrRaised(anr)

                            waitUntil = timeoutMs
                            anrDialogShowing = true
                        } else {
                            NeloLogger.info(
                                innerLogger,
                                "isAnrDialogShowing = " + showing
                                        + ", anrDialogShowedLastTime = " + anrDialogShowing
                                        + ", reported = " + anrReported.get()
                            )
                            if (!showing) {
                                // Clearing this lets a later dialog raise a new ANR.
                                anrDialogShowing = false
                            }
                        }
                    }
                    waitCount = 0
                }
            }
        } catch (t: Throwable) {
            NeloLogger.logError(innerLogger, "ANR detection error", t)
        }
    }

    /**
     * Listener for ANR events.
     *
     * [onSuspiciousAnr] ⚠️ 의심 상황: 메인 스레드가 timeoutMs 동안 응답하지 않고 ANR Dialog 가 표시되지 않은 상태일 때 호출.
     *
     * [onAnrRaised] 🚨 장애 발생 (Confirmed ANR): 메인 스레드가 응답하지 않고 시스템의 `ANR Dialog`가 실제로 표시될 때 호출.
     *
     * [onLastExitAnrMatched] 이전 프로세스의 ANR 종료 정보가 저장된 Suspicious ANR 과 일치할 때 호출.
     */
    internal interface AnrListener {

        fun onSuspiciousAnr(suspiciousAnr: AnrError)

        fun onAnrRaised(anr: AnrError)

        fun onLastExitAnrMatched(suspiciousAnr: LogRecord)
    }

    companion object {
        /**
         * The time window in milliseconds (10min) used to match a process exit with a saved suspicious ANR.
         */
        const val ANR_TIMEOUT_MS: Long = 10 * 60 * 1000
    }
}
