/*
 * Installs a CrashLoggingHandler as the process default uncaught-exception handler and passes it
 * the handler that was there before. The static AtomicBoolean lets only the first register call in
 * the process install it, whatever the instance or thread. The hub argument is not used.
 */
package ads.runtime

import ads.inspector.CallbackRegistrar
import ads.inspector.ResultListener
import java.util.concurrent.atomic.AtomicBoolean

internal class CrashHandlerInstaller() : CallbackRegistrar {

    override fun register(hub: ResultListener) {
        if (installed.compareAndSet(false, true)) {
            val defaultCrashHandler: Thread.UncaughtExceptionHandler? =
                Thread.getDefaultUncaughtExceptionHandler()
            val crashHandler: Thread.UncaughtExceptionHandler =
                CrashLoggingHandler(defaultCrashHandler)
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        }
    }

    companion object {
        private val installed = AtomicBoolean(false)
    }
}
