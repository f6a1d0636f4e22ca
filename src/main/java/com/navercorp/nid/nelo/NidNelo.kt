/*
 * Sends debug, info and error logs to a NeloRepository on background coroutines; the calls that
 * take a tag also pass the message to NidLog first. Every call returns at once, because the
 * repository work is launched on an IO scope whose handler logs failures instead of letting them
 * reach the caller. The untagged error overloads funnel down: a Throwable is copied into an
 * Exception, the Exception is wrapped in a NeloException, and that is sent with the message.
 */
package com.navercorp.nid.nelo

import androidx.annotation.Keep
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.log.NidLog
import java.util.HashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nelo.NeloRepository

@Keep
object NidNelo {
    const val TAG = "NidNelo"

    @JvmField
    val repository: NeloRepository = NidCoreFeatureModule.provideNeloRepository()

    // Failures while sending logs must not crash the caller
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        NidLog.e(TAG, throwable.toString())
    }
    /**
     * Launches are independent and run on a multi-threaded dispatcher, so two logs sent back to
     * back may reach the repository in either order.
     */
    private val scope = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)

    fun debug(tag: String, message: String) {
        NidLog.d(tag, message)
        scope.launch {
            repository.debug(tag, message)
        }
    }

    fun info(tag: String, message: String) {
        NidLog.i(tag, message)
        scope.launch {
            repository.info(tag, message)
        }
    }
    @Deprecated(
        message = "Use info(tag: String, message: String) instead",
        replaceWith = ReplaceWith(
            expression = "info(tag = tag, message = message,)",
            imports = ["com.navercorp.nid.nelo.NidNelo.info"]
        )
    )
    /**
     * Sends with an empty tag.
     */
    fun log(
        message: String,
    ) = info("", message)
    @Deprecated(
        message = "Use info(tag: String, message: String) instead",
        replaceWith = ReplaceWith(
            expression = "info(tag = tag, message = message,)",
            imports = ["com.navercorp.nid.nelo.NidNelo.info"]
        )
    )
    fun log(
        tag: String,
        message: String,
    ) = info(tag, message)

    fun error(tag: String, message: String, throwable: Throwable) {
        NidLog.e(TAG, message)
        scope.launch {
            repository.error(tag, message, throwable)
        }
    }

    fun error(tag: String, message: String, exception: Exception) {
        NidLog.e(TAG, message)
        scope.launch {
            repository.error(tag, message, exception)
        }
    }

    /**
     * Unlike the tag-based info, this passes nothing to NidLog.
     */
    fun info(message: String, field: HashMap<String, Any>) {
        scope.launch {
            repository.info(message, field)
        }
    }
    @Deprecated(
        message = "Use info(message: String, field: HashMap<String, Any>) instead",
        replaceWith = ReplaceWith(
            expression = "info(message = message, field = field,)",
            imports = ["com.navercorp.nid.nelo.NidNelo.info"]
        )
    )
    fun log(
        message: String,
        field: HashMap<String, Any>
    ) = info(message = message, field = field)
    // NeloException - sub1
    fun error(message: String, throwable: Throwable) {
        // Copies the throwable's message and cause into a plain Exception so it can take the
        // Exception path; the throwable's own type is not carried over.
        with (Exception(throwable.message, throwable.cause)) {
            // Must be set before the call below, since NeloException reads the frames when it is
            // built.
            stackTrace = throwable.stackTrace
            error(message, this)
        }
    }
    // NeloException - sub2
    fun error(message: String, exception: Exception) {
        // Built on the caller's thread, so the stack text is fixed before the launch.
        val neloException = NeloException(
            exception = exception,
        )
        error(message, neloException)
    }
    // NeloException - sub3
    fun error(message: String, exception: NeloException) {
        scope.launch {
            repository.error(message, exception)
        }
    }
}
