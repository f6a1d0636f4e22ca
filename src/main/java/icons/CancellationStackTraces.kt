package icons

/** The one stack every IconCancellationException gets: none, so creating one walks no call stack. */
internal object CancellationStackTraces {
    private val empty = emptyArray<StackTraceElement>()

    fun stackTraceElements(): Array<StackTraceElement> = empty
}
