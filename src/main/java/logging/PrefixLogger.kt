/*
 * Implements Logger with empty logging methods; only setPrefix does work, storing its argument in
 * the private prefix field, which starts as an empty string.
 */
package logging

class PrefixLogger : Logger {
    private var prefix = ""
    override fun verbose(tag: String, message: String) {}
    override fun debug(tag: String, message: String) {}
    override fun info(tag: String, message: String) {}
    override fun warn(tag: String, message: String) {}
    override fun error(tag: String, message: String) {}
    override fun wtf(tag: String, message: String) {}
    override fun setPrefix(prefix: String) {
        this.prefix = prefix
    }
}
