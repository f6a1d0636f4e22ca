/*
 * Every Logger method, including setPrefix, has an empty body, so logging through this class
 * produces no output and keeps no state.
 */
package logging

class NoOpLogger : Logger {
    override fun verbose(tag: String, message: String) {}
    override fun debug(tag: String, message: String) {}
    override fun info(tag: String, message: String) {}
    override fun warn(tag: String, message: String) {}
    override fun error(tag: String, message: String) {}
    override fun wtf(tag: String, message: String) {}
    override fun setPrefix(prefix: String) {}
}
