package navigation

/** Posted on the EventBus to have the main dictionary screen open [url]. */
class OpenUrlEvent(val url: String)
