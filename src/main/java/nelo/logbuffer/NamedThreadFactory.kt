/*
 * Creates threads that all carry the given name and that report uncaught exceptions as warnings
 * through NeloLogger instead of the default handler.
 */
package nelo.logbuffer

import app.device.LogConfig
import app.logging.NeloLogger
import java.util.concurrent.ThreadFactory

internal class NamedThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(r: Runnable): Thread {
        // No counter is appended, so every thread from one factory has an identical name.
        val thread = Thread(r, name)
        thread.uncaughtExceptionHandler = ThreadExceptionHandler()
        return thread
    }

    class ThreadExceptionHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            NeloLogger.warn(LogConfig.getLogger(), "ThreadPoolException: thread = $thread", throwable)
        }
    }
}
