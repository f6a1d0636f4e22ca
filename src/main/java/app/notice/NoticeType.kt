package app.notice

/** Kind of an app notice: a plain notice, or an update request (possibly forced). */
enum class NoticeType {
    NORMAL,
    UPDATE,
}
