package nelo.logbuffer

import app.device.LogConfig
import app.logging.NeloLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Serves as the first buffer for log work. Producers call addTrackEventTask, which admits a task
 * only while the queue holds fewer than 1000 entries and the running estimate in totalBytes is
 * below maxMemBytes. Initializing the object starts EventBufferConsumer on a dedicated one-thread
 * executor. That consumer removes tasks through takeTrackEventTask while running, then through
 * pollTrackEventTask while draining after stop.
 */
internal object TrackEventTaskQueue {
    const val MAX_TASKS = 1000

    var totalBytes = 0L
    var maxMemBytes = 10 * 1024 * 1024L

    private val queue = LinkedBlockingQueue<Runnable>(MAX_TASKS)
    var executor: ExecutorService = createExecutor()

    init {
        executor.execute(EventBufferConsumer)
    }

    fun flush() = Unit

    fun isQueueEmpty(): Boolean = queue.isEmpty()

    fun addTrackEventTask(trackEventTask: Runnable) {
        try {
            val currentByteBuffer = totalBytes
            // The check happens before adding, so the total can end above maxMemBytes by up to one
            // task's estimate.
            if (currentByteBuffer >= maxMemBytes) {
                NeloLogger.error(LogConfig.getLogger(), "mTrackEventTasks meets total max mem $currentByteBuffer >= $maxMemBytes")
                return
            }

            if (!queue.offer(trackEventTask)) {
                NeloLogger.error(LogConfig.getLogger(), String.format("addTrackEventTask: The queue is full, size is %s, add failed", queue.size))
            } else {
                if (trackEventTask is LogRecordTask) {
                    totalBytes += trackEventTask.estimateSize()
                }
            }
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getLogger(), "addTrackEventTask error", e)
        }

    }

    fun pollTrackEventTask(): Runnable? {
        return try {
            val task = queue.poll()
            // poll returns null at once on an empty queue. Example: with tasks of estimate 100 and
            // 50 queued, taking the first leaves 50, and taking the second empties the queue and
            // resets the total to 0 rather than subtracting.
            if (queue.isEmpty()) {
                totalBytes = 0L
            } else if (task is LogRecordTask) {
                totalBytes -= task.estimateSize()
            }
            task
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getLogger(), "pollTrackEventTask error", e)
            null
        }

    }

    /**
     * Blocks until a task arrives. An interruption or other error is logged and yields null.
     */
    fun takeTrackEventTask(): Runnable? {
        return try {
            val task = queue.take()
            if (queue.isEmpty()) {
                totalBytes = 0L
            } else if (task is LogRecordTask) {
                totalBytes -= task.estimateSize()
            }
            task
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getLogger(), "takeTrackEventTask error", e)
            null
        }

    }

    /**
     * Uses one thread with an unbounded queue. In init it receives the consumer loop, which
     * occupies that thread until stop.
     */
    fun createExecutor(): ThreadPoolExecutor {
        return ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            NamedThreadFactory("Nelo.BufferQueueThread")
        )
    }
}
