/*
 * Installs a process-wide uncaught-exception handler and then handles each crash according to
 * tracking consent and the policy from CrashDialogConfig.getPolicy(). SILENT has every eligible
 * logger record the crash on a background task, waits up to three seconds for it, and then hands
 * the crash on. DIALOG builds crash logs and starts CrashReportDialog in a new task, then kills
 * the process. NONE, missing consent and any internal error all end in the handler that was
 * installed before this one. The Java and native dialog paths share one lock and one recent-crash
 * timestamp, so a crash loop falls back instead of reopening the dialog.
 */
package crash

import android.app.Application
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import app.crashreport.ConfigLimits
import app.crashreport.CrashDialogConfig
import app.device.LogConfig
import app.device.StringUtils
import app.logger.AppLogger
import app.logger.CrashReportMode
import app.logger.TrackingConsent
import app.logging.core.NeloLogHandler
import app.network.NeloSender
import com.naver.nelo.sdk.android.crash.BrokenInfo
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import java.lang.ref.WeakReference
import java.util.Date
import nelo.log.LogRecord

internal object CrashHandler: Thread.UncaughtExceptionHandler {
    /**
     * Holds the handler that was installed before init() ran. If it is null, passToDefaultHandler
     * does nothing.
     */
    var defaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Shared by both dialog paths, so two crashing threads cannot both pass the recent-crash check
     * and launch two dialogs.
     */
    val lock = Any()
    /**
     * Invoked before the consent check, so it runs even when consent is NOT_GRANTED.
     */
    var crashCallback: CrashCallback? = null

    private var initialized = false

    @Synchronized
    fun init() {
        try {
            if(initialized) {
                LogConfig.logger.wtf("CrashHandler already initialized")
                return
            }
            LogConfig.logger.debug("CrashHandler init start")

            // 1. Activity 라이프사이클 콜백 설정
            (AppLogger.context as Application).registerActivityLifecycleCallbacks(ActivityTracker)

            // 2. Thread.UncaughtExceptionHandler 핸들러 설정
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The previous handler is read first; if it were read after this line it would be this
            // object, and every hand-back would recurse into itself.
            Thread.setDefaultUncaughtExceptionHandler(this)

            // 3. 초기화 완료 마크
            initialized = true
        } catch (t: Throwable) {
            LogConfig.logger.wtf("CrashHandler create error", t)
        }
    }

    /**
     * This block must stay below the field declarations. Kotlin runs initializers in text order,
     * so a block placed above them would have initialized and defaultHandler reset by their
     * initializers after init() had already set them.
     */
    init {
        init()
    }

    fun passToDefaultHandler(t: Thread, e: Throwable) {
        try {
            defaultHandler?.uncaughtException(t, e)
        } catch (ignored: Throwable) {
            LogConfig.logger.debug("[handCrashBack] inner error occur : " + Log.getStackTraceString(ignored) + " / message : " + ignored.message)
        }
    }

    fun handleJavaCrashDialog(t: Thread, e: Throwable) {
        synchronized(lock) {
            LogConfig.logger.debug("handleDialogModeForJavaCrash start")
            // The crash time is stored before the dialog launches. If the app then crashes again
            // during the restart, the second crash sees a recent crash and goes to the previous
            // handler instead of opening another dialog.
            if(!LogConfig.isRecentCrash(AppLogger.context)) {
                LogConfig.setLastCrashTime(AppLogger.context, Date().time) //guard for crash loops

                if(LogConfig.isAppCrash(e)) {
                    LogConfig.logger.wtf("Application class or the error activity have crashed, the dialog will not be launched!")
                    passToDefaultHandler(t, e)
                }
                else {
                    LogConfig.logger.debug("Launching dialog!")
                    notifyDialog(e)

                    // Reached even when notifyDialog swallowed an error and started no dialog, so
                    // the process always ends on this branch.
                    LogConfig.killProcess()
                }
            }
            else {
                LogConfig.logger.wtf("App already crashed recently, not starting dialog because we may enter a restart loop.")
                //fallback to the default handler
                passToDefaultHandler(t, e)
            }
        }
    }

    fun handleNativeCrashDialog(crashLog: LogRecord) {
        synchronized(lock) {
            LogConfig.logger.debug("handleDialogModeForNativeCrash start")
            // On the recent-crash branch nothing is handed on; the method only logs.
            if(!LogConfig.isRecentCrash(AppLogger.context)) {
                LogConfig.setLastCrashTime(AppLogger.context, Date().time) //guard for crash loops

                LogConfig.logger.debug("nativeCrash, Launching dialog!")
                startCrashDialog(null, arrayListOf(crashLog))

                LogConfig.killProcess()
            }
            else {
                LogConfig.logger.wtf("nativeCrash, App already crashed recently, not starting dialog because we may enter a restart loop.")
            }
        }
    }

    fun notifyDialog(e: Throwable) {
        try {
            // The throwable's toString() goes through StringUtils.stringOrDefault with a fixed
            // fallback text, and the result becomes the body of every crash log built here.
            val processedBody = StringUtils.stringOrDefault(e.toString(), "Nelo Crash Log")
            val crashLogList: ArrayList<LogRecord> = ArrayList()

            // 1. 기본 Logger
            if(AppLogger.built.get()) {
                val crashLog = AppLogger.logger.generateCrashLog(processedBody, e)
                crashLog?.let {
                    crashLogList.add(it)
                }
            }

            // 2. 추가 Logger
            val iterator = ConfigLimits.pendingObservers.iterator()
            while(iterator.hasNext()) {
                val observer = iterator.next()
                val logger = observer.get()
                // An extra logger counts only while it is still reachable and has a NeloLogHandler
                // handler with an eventListener. Others are removed from pendingObservers so later
                // crashes skip them.
                if(logger == null || logger.handler !is NeloLogHandler || logger.handler.eventListener == null) {
                    LogConfig.logger.debug("notifyDialog, invalid crash logger, removing from list")
                    ConfigLimits.pendingObservers.remove(observer)
                } else {
                    // This will generate the crash log only if the client code has let filter predicate return true.
                    val crashLog = if(logger.handler.eventListener!!.shouldReport(e)) {
                        logger.generateCrashLog(processedBody, e)
                    } else {
                        null
                    }
                    crashLog?.let {
                        crashLogList.add(it)
                    }
                }
            }

            // Called even when the list is empty, so the dialog still opens with just the
            // throwable.
            startCrashDialog(e, crashLogList)
        }
        catch (th: Throwable) {
            LogConfig.logger.error("[notifyDialog] : " + th.toString() + " / message : " + th.message)
        }
    }

    fun startCrashDialog(e: Throwable?, crashLogList: ArrayList<LogRecord>) {
        val intent = Intent(AppLogger.context, CrashReportDialog::class.java)

        try {
            val brokenInfo = BrokenInfo()
            brokenInfo.l(e)
            brokenInfo.k(crashLogList)
            brokenInfo.h(android.R.drawable.ic_dialog_alert)
            brokenInfo.j(CrashDialogConfig.getTitle())
            brokenInfo.i(CrashDialogConfig.getMessage())
            intent.putExtra("BROKEN_INFO", brokenInfo)
            // NEW_TASK is needed because the start comes from the Application context rather than
            // an Activity. CLEAR_TASK clears any activities left in that task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            (AppLogger.context as Application).startActivity(intent)
        } catch (th: Throwable) {
            LogConfig.logger.error("[notifyDialog] : " + th.toString() + " / message : " + th.message)
        }
    }

    /**
     * Overrides the UncaughtException for catching application crashes and handling them
     * according to the tracking consent and the CrashReportMode
     *
     * @param t : Thread
     * @param e : Crash Throwable
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            LogConfig.logger.debug("[uncaughtException] error occur : " + Log.getStackTraceString(e) + " / message : " + e.message)

            if(crashCallback != null) {
                LogConfig.logger.debug("[uncaughtException] neloCrashCallback not null, handling callback")
                try {
                    crashCallback!!.onCrash(e)
                } catch (th: Throwable) {
                    LogConfig.logger.wtf("neloCrashCallback error", th)
                }
            }

            // Consent is read once and checked before any logging by mode. With NOT_GRANTED, no
            // crash log is built or sent.
            val consent = ConfigLimits.consent

            // trackingConsent가 NOT_GRANTED 인 경우
            // log를 처리하지 않고 기존 handler로 crashBack 처리
            if(consent == TrackingConsent.NOT_GRANTED) {
                LogConfig.logger.wtf("[uncaughtException] trackingConsent is NOT_GRANTED, handing crash back")
                passToDefaultHandler(t, e)
                return
            }

            when(CrashDialogConfig.getPolicy()) {
                CrashReportMode.SILENT -> {
                    LogConfig.logger.debug("[uncaughtException] CrashReportMode is SILENT.")

                    // 최대 3초 대기
                    SilentCrashTransport(this, e).execute().get(3, java.util.concurrent.TimeUnit.SECONDS)
                    passToDefaultHandler(t, e)
                }
                CrashReportMode.DIALOG -> {
                    LogConfig.logger.debug("[uncaughtException] CrashReportMode is DIALOG.")
                    handleJavaCrashDialog(t, e)
                }
                CrashReportMode.NONE -> {
                    LogConfig.logger.debug("[uncaughtException] CrashReportMode is NONE.")
                    passToDefaultHandler(t, e)
                }
            }
        } catch (th: Throwable) {
            // Any failure in the steps above ends here, and the crash still reaches the previous
            // handler.
            LogConfig.logger.debug("uncaughtException error", th)
            passToDefaultHandler(t, e)
        }
    }

    /**
     * Runs on AsyncTask's background executor while the crashing thread blocks in get. The handler
     * is held only through a WeakReference, and the task returns early if that reference is gone.
     */
    class SilentCrashTransport(ref: CrashHandler, private val error: Throwable) : AsyncTask<Void, Void, Void>() {
        private val crashHandlerRef = WeakReference(ref)
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val crashHandler = crashHandlerRef.get()
                if(crashHandler == null) {
                    LogConfig.logger.wtf("[CrashSilentTransport] CrashHandler obj is null")
                    return null
                }

                val processedBody = StringUtils.stringOrDefault(error.toString(), "Nelo Crash Log")
                // 1. 기본 Logger (AppLogger)
                if(AppLogger.built.get()) {
                    // Unlike the dialog path, handleCrash records the crash directly instead of
                    // returning a LogRecord.
                    AppLogger.logger.handleCrash(processedBody, error)
                }

                // 2. 추가 Logger 에 대해
                val iterator = ConfigLimits.pendingObservers.iterator()
                LogConfig.logger.debug("CrashSilentTransport, crashLoggerList size = " + ConfigLimits.pendingObservers.size)
                while(iterator.hasNext()) {
                    val observer = iterator.next()
                    val logger = observer.get()
                    // Loggers that can no longer be reached, or that lack a NeloLogHandler with an
                    // eventListener, are removed here the same way as in notifyDialog.
                    if(logger == null || logger.handler !is NeloLogHandler || logger.handler.eventListener == null) {
                        LogConfig.logger.debug("CrashSilentTransport, invalid crash logger, removing from list")
                        ConfigLimits.pendingObservers.remove(observer)
                    } else {
                        // This will generate the crash log only if the client code has let filter predicate return true.
                        if(logger.handler.eventListener!!.shouldReport(error)) {
                            logger.handleCrash(processedBody, error)
                        }
                    }
                }

                // 3. Crash 전송 대기
                NeloSender.flushCrashAndWait()
            } catch (th: Throwable) {
                LogConfig.logger.wtf("CrashSilentTransport doInBackground error", th)
            }
            return null
        }
    }
}
