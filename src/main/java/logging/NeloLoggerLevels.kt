package logging

import app.logging.NeloLogger

// The level names that app code logs through (NeloTree); each goes to the logger's own level call.
fun NeloLogger.verbose(message: String, t: Throwable? = null) = v(message, t)
fun NeloLogger.debug(message: String, t: Throwable? = null) = d(message, t)
fun NeloLogger.info(message: String, t: Throwable? = null) = i(message, t)
fun NeloLogger.warn(message: String, t: Throwable? = null) = w(message, t)
fun NeloLogger.error(message: String, t: Throwable? = null) = e(message, t)
fun NeloLogger.wtf(message: String, t: Throwable? = null) = wtf(message, t, emptyMap())
