package errors

/** What kind of error a report is about; its key names it in the report. */
interface ErrorCategory {
    val key: String
}
