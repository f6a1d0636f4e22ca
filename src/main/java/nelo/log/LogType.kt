package nelo.log

/**
 * The kind of a stored log record (value: its log_type column); crashes and native crashes are
 * sent through their own queue.
 */
enum class LogType(val value: Int) { NORMAL(0), NON_FATAL(1), CRASH(2), NATIVE_CRASH(3), ANR(4), SESSION(5) }
