/*
 * Gives Kotlin and Java callers static entry points into Timber under several names per level: d
 * and debug log at debug, info and log at info, w and health at warn, the error forms at error,
 * and f at wtf.
 */
package logging

import timber.log.Timber

/** The app's log facade: every call goes to the planted Timber trees. */
object AppLog {
    /**
     * Both properties return the object itself, for callers that ask for an instance.
     */
    @JvmStatic val logger: AppLog get() = this
    @JvmStatic val instance: AppLog get() = this

    @JvmStatic fun d(message: String) = Timber.d(message)
    @JvmStatic fun debug(message: String) = Timber.d(message)
    @JvmStatic fun info(message: String) = Timber.i(message)
    @JvmStatic fun log(message: String) = Timber.i(message)
    @JvmStatic fun w(message: String) = Timber.w(message)
    @JvmStatic fun health(message: String) = Timber.w(message)
    @JvmStatic fun e(t: Throwable?, message: String) = Timber.e(t, message)
    @JvmStatic fun error(message: String) = Timber.e(message)
    @JvmStatic fun error(t: Throwable?, message: String) = Timber.e(t, message)
    @JvmStatic fun logError(message: String) = Timber.e(message)
    @JvmStatic fun f(t: Throwable?, message: String) = Timber.wtf(t, message)
}
