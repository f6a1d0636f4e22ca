/*
 * Runs a block and returns its result; ordinary exceptions are logged with the given name, then
 * rethrown unchanged.
 */
package app.errors

import java.util.concurrent.CancellationException
import logging.AppLog

inline fun <T> runOrLog(name: String, block: () -> T): T {
    return try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is passed on without being logged
        throw e
    } catch (e: Exception) {
        AppLog.f(e, "Error in $name")
        throw e
    }
}
