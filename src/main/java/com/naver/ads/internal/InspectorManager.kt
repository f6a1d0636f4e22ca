/*
 * Sends crash, error and normal-log reports as NeloEvent objects, one for each report option from
 * AdsInitializers, and runs each send on a background task. Event files are deleted only after a
 * successful send, so files left on disk are resent later in batches by reportRemainedEvents.
 * initialize runs once: it starts that resend, builds the observer list and registers every
 * observer with the shared BreadcrumbEventHub. The typed getters find observers in that list by
 * class. reportCrash blocks for up to LATCH_TIMEOUT_MS while its sends finish.
 */
package com.naver.ads.internal

import ads.inspector.CallbackRegistrar
import ads.inspector.ResultListener
import ads.runtime.ActivityTracker
import ads.runtime.AdsInitializers
import ads.runtime.BreadcrumbEventHub
import ads.runtime.CrashHandlerInstaller
import ads.runtime.FragmentObserver
import ads.runtime.InternalFileHelper
import ads.runtime.NetworkObserver
import ads.runtime.SystemEventsCrawler
import ads.runtime.throwableMatchesPrefixes
import android.app.Application
import android.content.Context
import app.ads.core.ClassUtils
import com.naver.ads.NasLogger
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import errors.ErrorCategory
import kotlin.jvm.JvmStatic
import network.NetworkType
import request.NetworkMonitor
import request.Response
import java.io.Closeable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object InspectorManager {
    private val LOG_TAG: String = InspectorManager::class.java.simpleName
    /**
     * Age window passed to listRecentLogFiles; 604800 seconds is seven days.
     */
    private const val LOG_RETENTION_SECONDS = 604800
    /**
     * Upper bound on how long reportCrash blocks its caller waiting for sends.
     */
    private const val LATCH_TIMEOUT_MS: Long = 500
    /**
     * Binary name with '$' for the nested class, so ClassUtils.hasClass can detect whether the
     * fragment library is present.
     */
    private const val FRAGMENT_CALLBACKS_CLASS_NAME = "androidx.fragment.app.FragmentManager\$FragmentLifecycleCallbacks"

    private object FailedNeloEventsHandler {
        fun processFailedFiles(files: Array<out File>) {
            // partition yields (matching, rest); only the matching error-log files are trimmed,
            // and all other files pass through.
            val (neloErrorFiles, otherFiles) = files.partition { it.name.startsWith("nelo_error_log_") }

            // Only the three newest error log files are resent
            val recentNeloFiles = neloErrorFiles
                .sortedByDescending { it.name }
                .take(3)

            // Events are grouped by URL and each group goes out as one request, with bodies joined
            // by ", ". For example, bodies {a} and {b} become "[{a}, {b}]".
            NeloEvent.groupFilesByName(recentNeloFiles + otherFiles)
                .forEach { (neloUrl, eventsWithFiles) ->
                    val requestBody =
                        "[${eventsWithFiles.joinToString { it.requestBody }}]"
                    // Every file in the group is deleted together, and only if the batched request
                    // succeeds.
                    val fileNames = eventsWithFiles.map { it.fileName }
                    // No latch here, since nothing waits on a background resend.
                    sendRequest(neloUrl, requestBody, fileNames)
                }
        }
    }

    @Suppress("unused")
    @JvmStatic
    fun reportRemainedEvents() {
        // Checked once at call time; files stay on disk for the next call.
        if (NetworkMonitor.getNetworkType() == NetworkType.NETWORK_TYPE_OFFLINE) {
            return
        }

        // Listing and reading the files run off the calling thread (the success listener runs on the
        // main thread, where reading them is refused).
        DeferredTasks.asyncOnBackground {
            // Listing and reading failures surface through the task's failure listener rather than
            // being thrown to the caller.
            FailedNeloEventsHandler.processFailedFiles(getOldNeloFiles())
        }.addOnFailureListener {
            logReportFailure(it)
        }
    }

    private fun getOldNeloFiles(): Array<out File> =
        InternalFileHelper.listRecentLogFiles(LOG_RETENTION_SECONDS)

    /**
     * Blocking call, reached only from the background task in sendRequest.
     */
    private fun executeRequest(neloUrl: String, requestBody: String): Response<*> {
        val request = NeloRequest.create(neloUrl, requestBody)
        return request.execute()
    }

    /**
     * The single hub that every observer registers with in initialize; SdkInitializer also hands
     * it to AdsInitializers.
     */
    val listener = BreadcrumbEventHub()
    /**
     * The same hub, typed as ResultListener for Java callers.
     */
    val defaultListener: ResultListener
        @JvmStatic
        get() = listener

    /**
     * Returns the first observer of the given type, or null before initialize or when that
     * observer was never added.
     */
    private fun <T : CallbackRegistrar> findObserver(type: Class<T>): T? =
        observers.asSequence()
            .filter { type.isInstance(it) }
            .map { type.cast(it) }
            .firstOrNull()

    val activityTracker: ActivityTracker?
        @JvmStatic
        get() = findObserver(ActivityTracker::class.java)

    val systemEventsCrawler: SystemEventsCrawler?
        @JvmStatic
        get() = findObserver(SystemEventsCrawler::class.java)

    val fragmentObserver: FragmentObserver?
        @JvmStatic
        get() = findObserver(FragmentObserver::class.java)

    val networkObserver: NetworkObserver?
        @JvmStatic
        get() = findObserver(NetworkObserver::class.java)

    internal val appEventsCrawler: PrivateDnsChangeEventCrawler?
        @JvmStatic
        get() = findObserver(PrivateDnsChangeEventCrawler::class.java)

    /**
     * Written from its caller (DefaultVideoPlayer's volume). initialize registers no such crawler,
     * so this is null and that player reports its fallback volume, 0.
     */
    val audioVolumeChangeEventCrawler: AudioVolumeChangeEventCrawler?
        @JvmStatic
        get() = findObserver(AudioVolumeChangeEventCrawler::class.java)

    private val initialized = AtomicBoolean(false)
    /**
     * Copy-on-write lets the getters iterate while initialize is still adding, without a
     * ConcurrentModificationException.
     */
    private val observers = CopyOnWriteArrayList<CallbackRegistrar>()

    @Suppress("unused")
    @JvmStatic
    fun initialize(context: Context) {
        // Only the first caller proceeds; later calls do nothing, even with a different context.
        if (!initialized.compareAndSet(false, true)) {
            return
        }

        // Asynchronous, so it does not delay observer setup.
        reportRemainedEvents()

        // ActivityTracker and FragmentObserver need an Application. With any other context,
        // activityTracker stays null and reports fall back to the application context.
        if (context is Application) {
            // Register activity-level lifecycle callbacks
            observers.add(ActivityTracker(context))

            // Register fragment-level lifecycle callbacks if the fragment library is available
            if (ClassUtils.hasClass(FRAGMENT_CALLBACKS_CLASS_NAME)) {
                observers.add(FragmentObserver(context))
            }
        }

        observers.add(CrashHandlerInstaller())
        observers.add(SystemEventsCrawler(context))
        observers.add(NetworkObserver(context))
        observers.add(PrivateDnsChangeEventCrawler(context))

        // Registration starts only after the whole list is built, in insertion order.
        for (it in observers) {
            it.register(listener)
        }
    }

    @JvmStatic
    fun reportCrash(th: Throwable) {
        // Prefers the tracked activity and falls back to SdkInitializer's application context.
        val context = activityTracker?.activity ?: SdkInitializer.applicationContextOrNull
        if (context == null) {
            NasLogger.info(LOG_TAG, "Failed to report the crash log.".plus(" context is null."))
            return
        }
        // Only options whose basePackages match the throwable receive a crash event.
        val targetOptions = AdsInitializers.collectNeloReportOptions()
            .filter { throwableMatchesPrefixes(th, it.basePackages) }
        // One count per option; offline, send completion and build failure each count down once.
        // With zero options, await returns at once.
        val latch = CountDownLatch(targetOptions.size)
        for (reportOption in targetOptions) {
            NeloEvent.createCrashEvent(context, reportOption, th)
                .addOnSuccessListener {
                    if (NetworkMonitor.getNetworkType() == NetworkType.NETWORK_TYPE_OFFLINE) {
                        NasLogger.error(LOG_TAG, "Failed to report the crash log.".plus(" network is unreachable."))
                        latch.countDown()
                        return@addOnSuccessListener
                    }
                    sendEvent(it, latch)
                }
                .addOnFailureListener {
                    logCountedReportFailure("Failed to report the crash log.", latch, it)
                }
        }

        try {
            // A false result means the timeout passed, and reportCrash returns anyway. For
            // example, with two options where one send is still pending after 500 ms, "timeout."
            // is logged.
            if (!latch.await(LATCH_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                NasLogger.error(LOG_TAG, "Failed to report the crash log.".plus(" timeout."))
            }
        } catch (exception: InterruptedException) {
            // Restores the interrupt flag that the exception cleared.
            Thread.currentThread().interrupt()
        }
    }

    /**
     * The latch is null for error and normal logs, which nobody waits on.
     */
    internal fun sendEvent(event: NeloEvent, latch: CountDownLatch? = null) {
        sendRequest(
            event.neloUrl,
            event.requestBody,
            listOf(event.fileName),
            latch
        )
    }

    private fun sendRequest(
        neloUrl: String,
        requestBody: String,
        fileNames: List<String>,
        latch: CountDownLatch? = null
    ) {
        DeferredTasks.asyncOnBackground {
            executeRequest(neloUrl, requestBody)
        }.addOnCompleteListener {
            // Runs on success or failure, so the latch is always counted down.
            onReportResult(fileNames, latch, it)
        }
    }

    fun onReportResult(fileNames: List<String>, latch: CountDownLatch?, it: Task<out Response<*>>) {
        // The request throws on an HTTP error status, so a result means the server took the event.
        val isSuccess = it.isSuccessful && it.result != null

        // A successful send deletes the files so reportRemainedEvents won't resend them. On
        // failure they stay for a later resend.
        if (isSuccess) {
            for (fileName: String in fileNames) {
                // A failed delete is only logged; the file may be sent again later.
                if (!InternalFileHelper.deleteFile(fileName)) {
                    NasLogger.info(LOG_TAG, "Failed to delete the nelo event file. fileName: $fileName")
                }
            }
        } else {
            NasLogger.info(LOG_TAG, "Failed to report the nelo event.")
        }
        // Counted down after any deletion, in both branches.
        latch?.countDown()
    }

    @JvmStatic
    fun reportError(errorCategory: ErrorCategory, th: Throwable, data: Map<String, String> = emptyMap()) {
        // Same context fallback as reportCrash.
        val context = activityTracker?.activity ?: SdkInitializer.applicationContextOrNull
        if (context == null) {
            NasLogger.info(LOG_TAG, "Failed to report the error log.".plus(" context is null."))
            return
        }

        // Unlike reportCrash, every option receives the error event, with no package filtering.
        val allErrors = AdsInitializers.collectNeloReportOptions()
        for (reportOption in allErrors) {
            NeloEvent.buildNeloEventForErrorLog(reportOption, errorCategory, th, data)
                .addOnSuccessListener {
                    // Checked after the event is built, so an offline event is built but not sent.
                    if (NetworkMonitor.getNetworkType() == NetworkType.NETWORK_TYPE_OFFLINE) {
                        NasLogger.error(LOG_TAG, "Failed to report the error log.".plus(" network is unreachable."))
                        return@addOnSuccessListener
                    }
                    sendEvent(it)
                }
                .addOnFailureListener {
                    logReportFailureWithMessage("Failed to report the error log.", it)
                }
        }
    }

    @JvmStatic
    fun reportNormalLog(message: String, data: Map<String, String>) {
        // Unlike the other reports, this one has no context check.
        val allNormalReportOptions = AdsInitializers.collectNeloReportOptions()
        for (reportOption in allNormalReportOptions) {
            NeloEvent.buildNeloEventForNormalLog(reportOption, message, data)
                .addOnSuccessListener {
                    if (NetworkMonitor.getNetworkType() == NetworkType.NETWORK_TYPE_OFFLINE) {
                        NasLogger.error(LOG_TAG, "Failed to report the normal log.".plus(" network is unreachable."))
                        return@addOnSuccessListener
                    }
                    sendEvent(it)
                }
                .addOnFailureListener {
                    logErrorMessageFailure("Failed to report the normal log.", it)
                }
        }
    }

    /**
     * Counts down even on failure, so reportCrash does not wait out the full timeout.
     */
    private fun logCountedReportFailure(
        baseMessage: String,
        latch: CountDownLatch,
        exception: Exception
    ) {
        NasLogger.error(LOG_TAG, "$baseMessage ${exception.message}")
        latch.countDown()
    }

    private fun logReportFailure(exception: Exception) {
        NasLogger.error(LOG_TAG, "Failed to report the remained nelo events. ${exception.message}")
    }

    private fun logErrorMessageFailure(baseMessage: String, exception: Exception) {
        NasLogger.error(LOG_TAG, "$baseMessage ${exception.message}")
    }

    private fun logReportFailureWithMessage(baseMessage: String, exception: Exception) {
        NasLogger.error(LOG_TAG, "$baseMessage ${exception.message}")
    }

    @JvmStatic
    fun closeObservers() {
        // Only Closeable observers are closed. The list is not cleared and the initialized flag
        // stays true, so initialize will not rebuild them.
        for (closeable in observers.filterIsInstance<Closeable>()) {
            closeable.close()
        }
    }
}
