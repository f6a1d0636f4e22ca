/*
 * Log priority levels, each carrying an integer code; fromValue maps a code back to its level.
 */
package app.logger

enum class LogLevel (value: Int) {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), ASSERT(7), FATAL(8);

    private val value: Int

    internal fun getValue(): Int {
        return value
    }

    companion object {
        /**
         * Linear scan over values(); an unmatched code such as 1 or 9 returns null.
         */
        fun fromValue(value: Int): LogLevel? {
            for (level in values()) {
                if (level.getValue() == value) {
                    return level
                }
            }
            return null
        }
    }

    init {
        this.value = value
    }
}
