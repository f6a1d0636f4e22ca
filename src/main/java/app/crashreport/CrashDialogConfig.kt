/*
 * Keeps the crash dialog's title and message and the crash report mode as mutable singleton state,
 * starting with SILENT mode, reporting off and the default texts.
 */
package app.crashreport

import app.logger.CrashReportMode

object CrashDialogConfig {
    const val DEFAULT_TITLE = "App has crashed."
    const val DEFAULT_MESSAGE = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."
    const val NOTIFICATION_TITLE = "App crashed"
    const val REPORT_PROMPT = "Send crash to us?"

    var policy: CrashReportMode = CrashReportMode.SILENT
    var reportEnabled = false
    var title = DEFAULT_TITLE
    var message = DEFAULT_MESSAGE

    /** This object and its values under the forms the crash handler and the log builder use. */
    val instance: CrashDialogConfig get() = this
    val isReportEnabled: Boolean get() = reportEnabled
    @JvmName("titleValue") fun getTitle(): String = title
    @JvmName("messageValue") fun getMessage(): String = message
    @JvmName("policyValue") fun getPolicy(): CrashReportMode = policy
}
