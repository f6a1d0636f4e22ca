/*
 * Runs submitted tasks one at a time in submission order, each on a thread from a pool. execute
 * queues a wrapper that, once the task finishes, calls scheduleNext to pass the next queued task
 * to the pool. activeTask is set while a task is queued or running, so execute starts work
 * directly only when nothing is in flight. Both methods synchronize on the instance, keeping tasks
 * and activeTask consistent.
 */
package com.nhn.android.naverdic.baselibrary.util

import java.util.ArrayDeque
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class SerialExecutor : Executor {

    /**
     * Unbounded queue of wrapped tasks waiting their turn.
     */
    private val tasks = ArrayDeque<Runnable>()
    private var activeTask: Runnable? = null
    private val threadFactory: ThreadFactory = AsyncTaskThreadFactory()
    /**
     * Holds up to 10 tasks, but this executor hands over at most one at a time.
     */
    private val taskQueue: BlockingQueue<Runnable> = LinkedBlockingQueue(10)
    /**
     * With 4 CPUs the pool has 5 core and 9 maximum threads; idle threads above the core count end
     * after 1 second.
     */
    private val threadPool: Executor = ThreadPoolExecutor(
        CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
        taskQueue, threadFactory
    )

    @Synchronized
    private fun scheduleNext() {
        // poll gives null when the queue is empty, which clears activeTask so the next execute
        // starts right away.
        activeTask = tasks.poll()
        activeTask?.let { threadPool.execute(it) }
    }

    @Synchronized
    override fun execute(r: Runnable) {
        tasks.offer(Runnable { runAndScheduleNext(r, this) })
        if (activeTask == null) scheduleNext()
    }

    class AsyncTaskThreadFactory : ThreadFactory {
        private val counter = AtomicInteger(INITIAL_COUNT)

        override fun newThread(r: Runnable): Thread {
            // Names run "AsyncTask #1", "AsyncTask #2" and so on, counted per factory.
            return Thread(r, "AsyncTask #" + counter.getAndIncrement())
        }
    }

    companion object {
        private const val INITIAL_COUNT = 1
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val CORE_POOL_SIZE = CPU_COUNT + 1
        private val MAX_POOL_SIZE = CPU_COUNT * 2 + 1

        private fun runAndScheduleNext(task: Runnable, executor: SerialExecutor) {
            try {
                // finally makes sure the next task is scheduled even if this one throws.
                task.run()
            } finally {
                executor.scheduleNext()
            }
        }
    }
}
