package event

/** What a view model hands to its screen: here, a script for the page in the menu's web view. */
sealed interface ViewModelEvent {
    /** A "javascript:..." call; [isServiceSettingEvent] marks the one that carries the service setting. */
    data class ExecuteJsEvent(val jsFunctionCall: String, val isServiceSettingEvent: Boolean = false) : ViewModelEvent
}
