package event

/** Posted on EventBus when the push server holds no notification consent for this device. */
class PushSettingsEmptyEvent
