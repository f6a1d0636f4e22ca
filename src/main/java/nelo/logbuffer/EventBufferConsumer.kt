/*
 * Moves tasks out of TrackEventTaskQueue onto a single worker thread that runs them in arrival
 * order, holding up to 2000 pending tasks and roughly 10 MiB of estimated message size. run loops
 * on the blocking take until stop sets the volatile flag. When the source queue is empty, stop
 * must also push an empty task so that the blocked take returns and the flag is seen. After
 * stopping, run drains what is left into the executor and shuts it down, which lets queued tasks
 * finish. Tasks the executor refuses are dropped and logged.
 */
package nelo.logbuffer

import app.device.LogConfig
import app.logging.NeloLogger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object EventBufferConsumer : Runnable {
    const val CORE_POOL_SIZE = 1
    const val QUEUE_CAPACITY = 2000
    const val MAX_MEMORY_BYTES = 10 * 1024 * 1024L

    @Volatile
    private var stopped = false
    private val trackEventQueue = TrackEventTaskQueue
    private var executor: ThreadPoolExecutor? = null

    /**
     * One core and one maximum thread with zero keep-alive give a single long-lived worker. If
     * construction throws, executor stays null and run ends at its first use with a logged error.
     */
    init {
        try {
            executor = ThreadPoolExecutor(
                CORE_POOL_SIZE,
                CORE_POOL_SIZE,
                0L,
                TimeUnit.MILLISECONDS,
                MemoryLimitedQueue(),
                NamedThreadFactory("Nelo.BufferConsumerThread"),
                LoggingDiscardPolicy()
            )
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getLogger(), "init EventBufferConsumer error", e)
        }
    }

    fun isStopped(): Boolean = stopped

    fun stop() {
        stopped = true
        if (trackEventQueue.isQueueEmpty()) {
            // wakes up the consumer blocked in takeTrackEventTask()
            trackEventQueue.addTrackEventTask(Runnable { })
        }
    }

    override fun run() {
        try {
            while (!stopped) {
                val task = trackEventQueue.takeTrackEventTask()
                executor!!.execute(task)
                // Logs when the executor's queue has reached its 2000-task capacity, which means
                // the next execute can be rejected.
                if (executor!!.queue.size == QUEUE_CAPACITY) {
                    NeloLogger.debug(LogConfig.getLogger(), "run: mPool.getQueue().size() is full")
                }
            }
            // once stopped, drain the queue before shutting the executor down
            var task: Runnable?
            do {
                task = trackEventQueue.pollTrackEventTask()
                task?.let { executor!!.execute(it) }
            } while (task != null)
            executor!!.shutdown()
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getLogger(), "run EventBufferConsumer error", e)
        }
    }

    /**
     * Bounded blocking queue that also tracks the summed estimateSize of the LogRecordTasks it
     * holds. Other Runnables count toward the 2000-entry limit but add nothing to the estimate.
     */
    class MemoryLimitedQueue<E> : LinkedBlockingQueue<E>(QUEUE_CAPACITY) {

        @Volatile
        var lengthApproximate = 0L

        override val size: Int
            get() = super.size

        override fun offer(e: E): Boolean {
            // The limit is checked before adding, so one task can push the total past it. At
            // 10,485,000, a 2,000-character task is still accepted and brings the total to
            // 10,487,000, after which later offers fail until items leave. A false return makes
            // the executor reject the task.
            if (lengthApproximate >= MAX_MEMORY_BYTES) {
                NeloLogger.error(LogConfig.getLogger(), "MaxMemQueue meets total max mem $lengthApproximate >= $MAX_MEMORY_BYTES")
                return false
            }

            val result = super.offer(e)
            if (result) {
                try {
                    if (e is LogRecordTask) {
                        synchronized(this) { lengthApproximate += e.estimateSize() }
                    }
                } catch (err: Throwable) {
                    NeloLogger.error(LogConfig.getLogger(), "MaxMemQueue offer error", err)
                }
            }
            return result
        }

        override fun poll(timeout: Long, unit: TimeUnit?): E? {
            val task = super.poll(timeout, unit)
            try {
                // Once the queue is empty, the estimate is reset to zero rather than decremented,
                // so any mismatch between added and subtracted estimates is cleared whenever the
                // queue drains.
                if (isEmpty()) {
                    synchronized(this) { lengthApproximate = 0L }
                } else if (task is LogRecordTask) {
                    synchronized(this) { lengthApproximate -= task.estimateSize() }
                }
            } catch (err: Throwable) {
                NeloLogger.error(LogConfig.getLogger(), "MaxMemQueue poll error", err)
            }
            return task
        }

        override fun remove(o: E): Boolean {
            val res = super.remove(o)
            try {
                if (res && isEmpty()) {
                    synchronized(this) { lengthApproximate = 0L }
                } else if (res && o is LogRecordTask) {
                    synchronized(this) { lengthApproximate -= o.estimateSize() }
                }
            } catch (err: Throwable) {
                NeloLogger.error(LogConfig.getLogger(), "MaxMemQueue remove error", err)
            }
            return res
        }

        override fun take(): E {
            val task = super.take()
            try {
                if (isEmpty()) {
                    synchronized(this) { lengthApproximate = 0L }
                } else if (task is LogRecordTask) {
                    synchronized(this) { lengthApproximate -= task.estimateSize() }
                }
            } catch (err: Throwable) {
                NeloLogger.error(LogConfig.getLogger(), "MaxMemQueue take error", err)
            }
            return task
        }
    }

    class LoggingDiscardPolicy : ThreadPoolExecutor.DiscardPolicy() {
        /**
         * Discards the task as DiscardPolicy does, then logs it so that dropped log work is
         * visible.
         */
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
            super.rejectedExecution(runnable, executor)
            NeloLogger.error(LogConfig.getLogger(), "rejectedExecution: Task $runnable rejected from $executor")
        }
    }
}
