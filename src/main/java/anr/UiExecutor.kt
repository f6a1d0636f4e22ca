package anr

/** The UI thread as the ANR watchdog sees it: the thread whose stack is copied, and a way to post to it. */
internal interface UiExecutor {
    val thread: Thread
    fun post(callback: Runnable)
}
