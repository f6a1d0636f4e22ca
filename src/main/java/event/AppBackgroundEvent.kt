package event

/** Posted when the app leaves the foreground; screens with a page tell it so. */
class AppBackgroundEvent
