package event

/** A script the accent practice screen runs in its page (e.g. a download's outcome). */
class AccentiaJsExecutorEvent(private val script: String) {
    fun script(): String = script
}
