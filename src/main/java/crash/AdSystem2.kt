package crash

/** The app's crash callback (AppLogger.setCrashCallback): told of each uncaught throwable first. */
fun interface AdSystem2 {
    fun onCrash(throwable: Throwable)
}
