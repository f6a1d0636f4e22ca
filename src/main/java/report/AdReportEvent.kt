package report

import errors.ErrorCategory

/**
 * Written from its caller (the video ad play manager): the kinds of error the video ads report.
 */
enum class AdReportEvent : ErrorCategory {
    VIDEO_ERROR;

    override val key: String
        get() = name
}
