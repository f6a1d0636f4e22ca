/*
 * Loads a class by name and returns null instead of throwing. A missing class is logged at info
 * level, link or other failures at warn level, and nothing is logged when logger is null.
 */
package app.logger

import app.logging.FilteredLogger
import app.logging.NeloLogger

class SafeClassLoader {
    fun loadClass(clazz: String, logger: FilteredLogger?): Class<*>? {
        try {
            return Class.forName(clazz)
        } catch (e: ClassNotFoundException) {
            if (logger != null)
                NeloLogger.logInfo(logger, "Class not available:$clazz", e)
        } catch (e: UnsatisfiedLinkError) {
            if (logger != null)
                NeloLogger.logWarn(logger, "Failed to load (UnsatisfiedLinkError) $clazz", e)
        } catch (t: Throwable) {
            if (logger != null)
                NeloLogger.logWarn(logger, "Failed to initialize $clazz", t)
        }
        return null
    }
}
