package nelo.log

/** The kind of a stored log record; crashes and native crashes are sent through their own queue. */
enum class LogType { NORMAL, NON_FATAL, CRASH, NATIVE_CRASH, ANR, SESSION }
