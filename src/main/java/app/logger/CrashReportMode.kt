package app.logger

/** What happens on a crash: nothing is reported (NONE), it is sent at once (SILENT), or the user is asked first (DIALOG). */
enum class CrashReportMode { NONE, SILENT, DIALOG }
