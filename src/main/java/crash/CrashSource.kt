package crash

/**
 * Given to a logger's Builder.collectCrash: an extra logger reports a crash only when this says
 * so for the throwable.
 */
fun interface CrashSource {
    fun shouldReport(throwable: Throwable): Boolean
}
