package crash

/** The app's crash callback (AppLogger.setCrashCallback): told of each uncaught throwable first. */
fun interface CrashCallback {
    fun onCrash(throwable: Throwable)
}
