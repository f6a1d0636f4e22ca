// Stand-in for the NELO log SDK's level extensions (logging.debug, logging.error, ...) over the
// stand-in client in stubs/app/logger.
package logging

import app.logger.LogCollectorClient

fun LogCollectorClient.verbose(message: String, t: Throwable? = null) = log("VERBOSE", message, t)
fun LogCollectorClient.debug(message: String, t: Throwable? = null) = log("DEBUG", message, t)
fun LogCollectorClient.info(message: String, t: Throwable? = null) = log("INFO", message, t)
fun LogCollectorClient.warn(message: String, t: Throwable? = null) = log("WARN", message, t)
fun LogCollectorClient.error(message: String, t: Throwable? = null) = log("ERROR", message, t)
fun LogCollectorClient.wtf(message: String, t: Throwable? = null) = log("FATAL", message, t)
