package event

/** Posted on EventBus when a dialog that other screens wait for has been closed. */
class DialogClosedEvent
