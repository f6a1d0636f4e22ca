package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.device.AppInfoUtils
import app.device.HttpPoster
import app.device.NetworkMonitor
import app.device.getLogger
import app.logger.AppLogger
import app.logger.TrackingConsent
import nelo.logbuffer.StorageAdapter
import app.crashreport.ConfigLimits
import crash.ActivityTracker
import app.net.error.ChainedException
import app.net.error.HttpStatusException
import app.net.error.WrappedException
import nelo.log.LogRecord
import nelo.log.LogType
import app.logging.NeloLogger
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@SuppressLint("StaticFieldLeak")
internal object NeloSender : NetworkChangeReceiver.OnNetworkChangeListener {
    private const val TAG = "NeloMessages"

    private const val MSG_FLUSH_QUEUE = 3
    private const val MSG_FLUSH_DELAY = 5
    private const val MSG_DELETE_ALL = 4
    private const val MSG_FLUSH_QUEUE_CRASH = 6
    private const val MSG_FLUSH_NATIVE_CRASH = 7
    private const val MSG_FLUSH_FILE = 8

    private const val BATCH_SIZE = 50

    private lateinit var mContext: Context
    val worker = FlushWorker()
    var store: StorageAdapter = StorageAdapter
    private var suspended = false
    private var initialized = false
    private val lock = ReentrantLock()
    private val condition: Condition = lock.newCondition()
    private val nativeLock = ReentrantLock()
    private val nativeCondition: Condition = nativeLock.newCondition()

    /**
     * Properties are initialized in declaration order. This block must stay below worker, because
     * init() schedules messages through it.
     */
    init {
        init()
    }

    // MARK: - OnNetworkChangeListener ----------------------------------------------------------
    override fun onConnected() {
        // The flushes are delayed rather than immediate, so a quickly flapping connection causes
        // at most one pending flush of each kind.
        scheduleFlushDelay()
        scheduleFileFlush()
    }

    override fun onDisconnected() {
        // No-op; queue flush will be attempted when network returns or batch size reached
    }

    fun sendData() {
        try {
            // First thing to do is to check for expired logs, which need to be deleted
            try {
                trimExpiredLogs()
            } catch (t: Throwable) {
                NeloLogger.error(getLogger(), "$TAG, sendData trimming failed", t)
            }
            // Second thing to do is to check trackingConsent, network and current process
            if (ConfigLimits.getConsent() != TrackingConsent.GRANTED) {
                NeloLogger.debug(
                    getLogger(),
                    "sendData, trackingConsent = ${ConfigLimits.getConsent()}"
                )
                return
            } else if (!isNetworkAvailable()) {
                NeloLogger.error(
                    getLogger(),
                    "sendData, Network not Available"
                )
                return
            } else if (!AppInfoUtils.isMainProcess(mContext)) {
                NeloLogger.error(
                    getLogger(),
                    "sendData, not in Main process"
                )
                return
            }
        } catch (t: Throwable) {
            // Caught critical exception (e.g. OOM)
            NeloLogger.error(getLogger(), "$TAG, sendData checking failed", t)
        }

        // Crash events go out before the general batches on each pass.
        sendCrash()

        // Getting a new list of URLs because they might be updated
        val urls: List<String>
        synchronized(store) {
            // Querying array of URLs
            urls = store.getUrls()
        }
        for (url in urls) {
            // Keeps looping while events remain for this URL
            var left = 100
            while (left > 0) {
                // Each request carries at most 50 events for one URL. The loop keeps going until
                // the URL is drained or a batch is kept.
                val batchSize = BATCH_SIZE
                val results: Array<String?>?
                synchronized(store) {
                    results = store.getEventsData(batchSize, url)
                }
                if (results == null) {
                    NeloLogger.debug(
                        getLogger(),
                        "$TAG, sendData generateDataString result is null, url = $url"
                    )
                    break // URL doesn't exist in the database
                }
                // Index 0 is the id of the last event in the batch, which is the delete boundary.
                // Index 1 is the payload.
                val lastId = results!![0]
                val item = asString(results!![1])
                NeloLogger.debug(getLogger(), "$TAG, sendData")
                var deleteEvents = true
                var errorMessage: String? = null
                try {
                    val openedItem: String = try {
                        prepareData(item)
                    } catch (e: IOException) {
                        throw ChainedException(e)
                    }
                    // prepareData can report IOException. It is wrapped so that it falls into the
                    // invalid-data branch, which drops the batch.
                    HttpPoster.postRequest(url, openedItem)
                } catch (e1: WrappedException) {
                    deleteEvents = false
                    errorMessage = "Connection error: " + e1.message
                } catch (e2: ChainedException) {
                    // Drop current batch
                    errorMessage = "Invalid data: " + e2.message
                } catch (e3: HttpStatusException) {
                    // Drop current batch or keep it for another attempt
                    deleteEvents = shouldDropBatch(e3.httpCode)
                    errorMessage = "ResponseErrorException: " + e3.message
                } catch (t: Throwable) {
                    // Caught critical exception (e.g. OOM)
                    deleteEvents = false
                    errorMessage = "Exception: " + t.message
                } finally {
                    try {
                        // The error is logged only when a branch above set a message. A successful
                        // post leaves it null.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            NeloLogger.error(
                                getLogger(),
                                "$TAG, sendData " + errorMessage + ". [lastId = " + lastId + ", url = " + url + "]"
                            )
                        }
                        if (deleteEvents) {
                            NeloLogger.debug(
                                getLogger(),
                                "$TAG, sendData Events being flushing. [lastId = $lastId, url = $url]"
                            )
                            // The loop ends when the store reports that no events remain before
                            // this id for the URL.
                            left = store.deleteEventsBeforeId(lastId, url)
                            NeloLogger.debug(
                                getLogger(),
                                "$TAG, sendData Events flushed. [left = $left, url = $url]"
                            )
                        } else {
                            // Batch is kept, stop sending for this URL
                            left = 0
                        }
                    } catch (t: Throwable) {
                        NeloLogger.error(getLogger(), "$TAG, sendData finally exception", t)
                    }
                }
            }
        }
    }

    /**
     * Clear old logs based on the value of logType
     */
    fun trimExpiredLogs() {
        // Crash logs use their own retention period and every other type uses the general one. The
        // cutoff is the current time minus the retention. For example, with 7 days of retention,
        // events older than 7 days are deleted.
        for (type in LogType.values()) {
            if (type == LogType.CRASH) {
                // Crash logs have their own retention period
                StorageAdapter.deleteEventsOlderThan(
                    type.value,
                    System.currentTimeMillis() - ConfigLimits.getCrashRetentionMs()
                )
            } else {
                // Default setting for other types of events
                StorageAdapter.deleteEventsOlderThan(
                    type.value,
                    System.currentTimeMillis() - ConfigLimits.getLogRetentionMs()
                )
            }
        }
    }

    // MARK: - Event send logic

    @Throws(IOException::class)
    fun prepareData(rawMessage: String): String {
        // Returns the message unchanged. The IOException contract keeps the invalid-data path in
        // sendData.
        return rawMessage
    }

    /**
     * Logs with a file attribute go to a file, all others go to the database
     */
    fun enqueueLog(log: LogRecord) {
        if (log.fileAttribute != null) {
            saveLogToFile(log)
        } else {
            saveLogToDb(log)
        }
    }

    /**
     * Insert log entry into database
     */
    fun saveLogToDb(c: LogRecord) {
        // Check global settings to see if the data should be sent or not
        try {
            // Only an explicit NOT_GRANTED rejects the log, and a shown crash dialog overrides
            // even that. Any other consent value stores the event, but sendData and sendCrash send
            // nothing until consent is GRANTED.
            if (ConfigLimits.getConsent() == TrackingConsent.NOT_GRANTED && !ActivityTracker
                    .isCrashDialogShown()
            ) {
                NeloLogger.debug(
                    getLogger(),
                    "eventToDb, trackingConsent = ${ConfigLimits.getConsent()}"
                )
                return
            }
            val l = c.lengthApproximate
            // Records over 524288 bytes (512 KiB, by approximate length) are rejected before
            // insertion.
            if (l > 524288) {
                NeloLogger.error(
                    getLogger(),
                    "eventToDb Can't write data with size $l (max item size is 524288)"
                )
                return
            }
            val result: Int
            synchronized(store) {
                result = store.addLog(c)

                NeloLogger.debug(getLogger(), "eventToDb insert result: $result")

                if (result < 0) {
                    NeloLogger.error(
                        getLogger(),
                        "eventToDb Failed to enqueue the event $result"
                    )
                }
                // -2, a full batch or a suspended sender trigger an immediate flush
                if (result == -2 || result >= ConfigLimits
                        .getBatchSize() || suspended
                ) {
                    // Need to flush right away!
                    requestFlushQueue()
                    // sendData returns early outside the main process, so other processes also
                    // send a broadcast.
                    if (!AppInfoUtils.isMainProcess(mContext)) {
                        FlushBroadcastReceiver.sendFlushIfDue()
                    }
                    resume()
                } else {
                    scheduleFlushDelay()
                    if (!AppInfoUtils.isMainProcess(mContext)) {
                        FlushBroadcastReceiver.sendFlushIfDue()
                    }
                }
            }
        } catch (t: Throwable) {
            NeloLogger.debug(getLogger(), "$TAG, eventToDb error:$t")
        }
    }

    /**
     * Manage file insert/delete in internal storage
     */
    fun saveLogToFile(c: LogRecord) {
        // Check global settings to see if the data should be sent or not
        try {
            if (ConfigLimits.getConsent() == TrackingConsent.NOT_GRANTED && !ActivityTracker
                    .isCrashDialogShown()
            ) {
                NeloLogger.debug(
                    getLogger(),
                    "eventToFile, trackingConsent = ${ConfigLimits.getConsent()}"
                )
                return
            }
            EnvelopeManager.generateEnvelopeFile(c)

            // A native crash blocks the caller until it is flushed or SEND_TIMEOUT passes. Other
            // file logs wait for the delayed flush.
            if (c.logType == LogType.NATIVE_CRASH) {
                flushNativeCrash()
            } else {
                scheduleFileFlush()
            }
        } catch (t: Throwable) {
            NeloLogger.debug(getLogger(), "$TAG, eventToFile error:$t")
        }
    }

    fun suspend() {
        suspended = true
    }

    /** This object under the name the network receiver uses (NeloSender.instance). */
    val instance: NeloSender get() = this

    /** A queue flush as the network receiver asks for it. */
    fun flushQueue() = requestFlushQueue()

    /** Drops the expired records, as the network receiver asks for it. */
    fun trimQueue() = trimExpiredLogs()

    /** The envelope flush's name for shouldDropBatch: true when the file is done with (sent or dropped). */
    fun isRetryableCode(responseCode: Int): Boolean = shouldDropBatch(responseCode)

    fun resume() {
        suspended = false
    }

    /**
     * Delete all events.
     */
    fun requestDeleteAll() {
        val msg = Message.obtain()
        msg.what = MSG_DELETE_ALL
        worker.enqueue(msg)
    }

    /**
     * Enqueue a queue flush message
     */
    fun requestFlushQueue() {
        val msg = Message.obtain()
        msg.what = MSG_FLUSH_QUEUE
        worker.enqueue(msg)
    }

    /**
     * Enqueue a file flush message
     */
    fun requestFileFlush() {
        val msg = Message.obtain()
        msg.what = MSG_FLUSH_FILE
        worker.enqueue(msg)
    }

    /**
     * Enqueue a delayed file flush message
     */
    fun scheduleFileFlush() {
        val msg = Message.obtain()
        msg.what = MSG_FLUSH_FILE
        worker.enqueueDelayed(msg, ConfigLimits.getDelayMs())
    }

    /**
     * Enqueue a crash flush message and wait until the worker has handled it
     */
    fun flushCrashAndWait() {
        // sendCrash returns early outside the main process, so other processes hand the flush over
        // by broadcast instead of waiting on the worker.
        if (!AppInfoUtils.isMainProcess(mContext)){
            FlushBroadcastReceiver.sendFlushNow()
        } else {
            // The lock is held while enqueuing and until await releases it. The handler takes the
            // same lock before calling signalAll, so its signal cannot arrive before this thread
            // is waiting. If no signal comes, await returns after SEND_TIMEOUT (2000 ms) and the
            // caller carries on whether or not crashes were sent.
            lock.withLock {
                val msg = Message.obtain()
                msg.what = MSG_FLUSH_QUEUE_CRASH
                worker.enqueue(msg)

                // Wait up to SEND_TIMEOUT for the worker to signal
                val timeStart = System.currentTimeMillis()
                condition.await(SEND_TIMEOUT, TimeUnit.MILLISECONDS)
                val duration = System.currentTimeMillis() - timeStart
                NeloLogger.debug(getLogger(), "Sending crash for duration: $duration")
            }
        }
    }

    /**
     * Enqueue a delayed flush message
     */
    fun scheduleFlushDelay() {
        val msg = Message.obtain()
        msg.what = MSG_FLUSH_DELAY
        worker.enqueueDelayed(msg, ConfigLimits.getDelayMs())
    }

    /**
     * Enqueue a native crash flush message and wait until the worker has handled it
     */
    fun flushNativeCrash() {
        // Same handshake as flushCrashAndWait, using its own lock. A native crash flush therefore
        // does not wait behind a pending Java crash flush. The wait lasts at most SEND_TIMEOUT.
        nativeLock.withLock {
            val msg = Message.obtain()
            msg.what = MSG_FLUSH_NATIVE_CRASH
            worker.enqueue(msg)

            // Wait up to SEND_TIMEOUT for the worker to signal
            val timeStart = System.currentTimeMillis()
            nativeCondition.await(SEND_TIMEOUT, TimeUnit.MILLISECONDS)
            val duration = System.currentTimeMillis() - timeStart
            NeloLogger.debug(getLogger(), "flushNativeCrash for duration: $duration")
        }
    }

    /**
     * Runs only once; later calls just log that the sender is already initialized
     */
    @Synchronized
    fun init() {
        try {
            // Runs only once. If an earlier attempt threw before initialized was set, a later call
            // runs again.
            if (initialized) {
                NeloLogger.error(getLogger(), "$TAG already initialized")
                return
            }

            // The context has to be set before the listener is registered and flushes are
            // scheduled, because their handlers read mContext.
            mContext = AppLogger.getContext()

            // Adding network callbacks
            NetworkChangeReceiver.addListener(this)

            // Scheduling a retry to publish
            scheduleFlushDelay()

            // Scheduling a file retry
            scheduleFileFlush()

            initialized = true
        } catch (t: Throwable) {
            NeloLogger.crash3(getLogger(), "$TAG init error", t)
        }
    }

    /**
     * Returns false for 403 and 5xx responses, whose batch is kept for another attempt;
     * true otherwise, meaning the batch should be dropped
     */
    fun shouldDropBatch(responseCode: Int): Boolean {
        // Only 403 and 500..599 keep the batch for a retry. For example, 400 and 404 drop it, 503
        // keeps it, and 600 drops it.
        return responseCode != 403 && (responseCode < HttpURLConnection.HTTP_INTERNAL_ERROR || responseCode >= 600)
    }

    /**
     * Determine whether we have network and the app has access to it
     */
    fun isNetworkAvailable(): Boolean {
        return NetworkMonitor.isNetworkAvailable(mContext)
    }

    /**
     * Convert batch contents to a string; null becomes "null"
     */
    fun asString(obj: String?): String {
        // Kotlin's toString on a nullable value turns null into the text "null" instead of
        // throwing.
        return obj.toString()
    }

    /**
     * Class is used solely to respond to network change notifications and retry flushing
     */
    class FlushWorker : HandlerThread("Nelo.FlushWorkerThread", Thread.MIN_PRIORITY) {
        // lock object
        private val queueLock = Any()
        val handler: Handler?

        /**
         * Enqueue a message without a delay
         * @param msg Message to send
         */
        fun enqueue(msg: Message) {
            synchronized(queueLock) {
                val handler = handler
                if (handler == null) {
                    NeloLogger.error(
                        getLogger(),
                        "$TAG Dead worker dropping a message: " + msg.what
                    )
                } else {
                    // At most one message of each type is pending at a time, so a repeat request
                    // is dropped. The pending copy keeps its own timing. For example,
                    // requestFileFlush is dropped while a delayed MSG_FLUSH_FILE is still waiting,
                    // and the file flush then waits for that delay.
                    if (!handler.hasMessages(msg.what)) {
                        handler.sendMessage(msg)
                    }
                }
            }
        }

        /**
         * Enqueue a message to be sent after a delay
         * @param msg Message to send
         */
        fun enqueueDelayed(msg: Message, `when`: Long) {
            synchronized(queueLock) {
                val handler = handler
                if (handler == null) {
                    NeloLogger.error(
                        getLogger(),
                        "$TAG Dead worker dropping a message: " + msg.what
                    )
                } else {
                    if (!handler.hasMessages(msg.what)) {
                        // A delayed flush is skipped while an immediate queue flush is pending,
                        // because both run sendData over the same rows. Since the same-type check
                        // above also applies, a later delayed request never pushes back a timer
                        // that is already running.
                        if (msg.what != MSG_FLUSH_DELAY || !handler.hasMessages(MSG_FLUSH_QUEUE)) {
                            handler.sendMessageDelayed(msg, `when`)
                        }
                    }
                }
            }
        }

        /**
         * start() must come first. looper is only available once the thread is running, and the
         * handler cannot be built without it.
         */
        init {
            start()
            // Following call could not be inlined, because Handler must be bound to a Looper
            handler = FlushHandler(looper)
        }

        /**
         * looper is null only if the thread is not alive, which would fail here.
         */
        inner class FlushHandler(looper: Looper?) : Handler(looper!!) {

            override fun handleMessage(msg: Message) {
                try {
                    when (msg.what) {
                        MSG_DELETE_ALL -> {
                            NeloLogger.debug(getLogger(), "handling msg (MSG_DELETE_ALL)")
                            store.deleteAllEvents()
                        }
                        MSG_FLUSH_DELAY -> {
                            NeloLogger.debug(getLogger(), "handling msg (MSG_FLUSH_DELAY)")
                            sendData()
                        }
                        MSG_FLUSH_QUEUE -> {
                            NeloLogger.debug(getLogger(), "handling msg (FLUSH_QUEUE)")
                            sendData()
                        }
                        MSG_FLUSH_QUEUE_CRASH -> {
                            // The lock is taken so that the signal reaches flushCrashAndWait only
                            // once its await is under way.
                            lock.withLock {
                                NeloLogger.debug(
                                    getLogger(),
                                    "handling msg (FLUSH_QUEUE_CRASH)"
                                )
                                sendCrash()
                                NeloLogger.debug(getLogger(), "ready to signal all")
                                condition.signalAll()
                            }
                        }
                        MSG_FLUSH_NATIVE_CRASH -> {
                            nativeLock.withLock {
                                NeloLogger.debug(
                                    getLogger(),
                                    "handling msg (MSG_FLUSH_NATIVE_CRASH)"
                                )
                                EnvelopeManager.flushEnvelopes(LogType.NATIVE_CRASH)
                                NeloLogger.debug(getLogger(), "ready to signal all")
                                nativeCondition.signalAll()
                            }
                        }
                        MSG_FLUSH_FILE -> {
                            NeloLogger.debug(getLogger(), "handling msg (FLUSH_FILE)")
                            EnvelopeManager.flushEnvelopes()
                        }
                        else -> {
                            // Message codes are distinct, and enqueue deduplicates on them. Any
                            // other code ends up here and is only logged.
                            throw Exception("Unexpected message received by worker: $msg")
                        }
                    }
                } catch (t: Throwable) {
                    NeloLogger.error(getLogger(), "$TAG Worker threw an exception", t)
                }
            }
        }
    }

    fun sendCrash() {
        try {
            // Check consent, network and current process before sending crashes
            if (ConfigLimits.getConsent() != TrackingConsent.GRANTED) {
                NeloLogger.debug(
                    getLogger(),
                    "sendCrash, trackingConsent = ${ConfigLimits.getConsent()}"
                )
                return
            } else if (!isNetworkAvailable()) {
                NeloLogger.error(
                    getLogger(),
                    "sendCrash, Network not Available"
                )
                return
            } else if (!AppInfoUtils.isMainProcess(mContext)) {
                NeloLogger.error(
                    getLogger(),
                    "sendCrash, not in Main process"
                )
                return
            }
        } catch (t: Throwable) {
            // Caught critical exception (e.g. OOM)
            NeloLogger.error(getLogger(), "$TAG, sendCrash checking failed", t)
        }
        // Getting a new list of URLs because they might be updated
        val urls: List<String>
        synchronized(store) {
            // Querying array of URLs
            urls = store.getUrls(LogType.CRASH.value) // get urls for crash logs
        }
        for (url in urls) {
            // Keeps looping while crash events remain for this URL
            var left = 100
            // Mirrors the sendData loop but restricts reads and deletes to crash-type events.
            while (left > 0) {
                val batchSize = BATCH_SIZE
                val results: Array<String?>?
                synchronized(store) {
                    results = store.getEventsData(
                        batchSize,
                        url,
                        LogType.CRASH.value
                    )
                }
                if (results == null) {
                    NeloLogger.debug(
                        getLogger(),
                        "$TAG, sendCrash generateDataString result is null, url = $url"
                    )
                    break // URL doesn't exist in the database
                }
                val lastId = results!![0]
                val item = asString(results!![1])
                NeloLogger.debug(getLogger(), "$TAG, sendCrash")
                var deleteEvents = true
                var errorMessage: String? = null
                try {
                    val openedItem: String = try {
                        prepareData(item)
                    } catch (e: IOException) {
                        throw ChainedException(e)
                    }
                    HttpPoster.postRequest(url, openedItem)
                } catch (e1: WrappedException) {
                    deleteEvents = false
                    errorMessage = "Connection error: " + e1.message
                } catch (e2: ChainedException) {
                    // Drop current batch
                    errorMessage = "Invalid data: " + e2.message
                } catch (e3: HttpStatusException) {
                    // Drop current batch or keep it for another attempt
                    deleteEvents = shouldDropBatch(e3.httpCode)
                    errorMessage = "ResponseErrorException: " + e3.message
                } catch (t: Throwable) {
                    // Caught critical exception (e.g. OOM)
                    deleteEvents = false
                    errorMessage = "Exception: " + t.message
                } finally {
                    try {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            NeloLogger.error(
                                getLogger(),
                                "$TAG, sendCrash " + errorMessage + ". [lastId = " + lastId + ", url = " + url + "]"
                            )
                        }
                        if (deleteEvents) {
                            NeloLogger.debug(
                                getLogger(),
                                "$TAG, sendCrash Events being flushing. [lastId = $lastId, url = $url]"
                            )
                            left =
                                store.deleteEventsBeforeId(lastId, url, LogType.CRASH.value)
                            NeloLogger.debug(
                                getLogger(),
                                "$TAG,sendCrash Events flushed. [left = $left, url = $url]"
                            )
                        } else {
                            // Batch is kept, stop sending for this URL
                            left = 0
                        }
                    } catch (t: Throwable) {
                        NeloLogger.error(getLogger(), "$TAG, sendCrash finally exception", t)
                    }
                }
            }
        }
    }

    /**
     * Upper bound in milliseconds on how long crash and native crash flushes block their caller.
     */
    private const val SEND_TIMEOUT: Long = 2000
}
