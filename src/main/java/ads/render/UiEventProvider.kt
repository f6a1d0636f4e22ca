package ads.render

/**
 * Written from its callers (the companion, non-linear and icon events, the UI element dispatch):
 * an event that a video ad's UI elements hand to their view manager.
 */
interface UiEventProvider
