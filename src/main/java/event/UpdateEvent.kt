package event

/** What the offline dictionary manager hands to the page: a script to evaluate. */
sealed interface UpdateEvent {
    data class Evaluate(val script: String) : UpdateEvent
}
