package app.webview2

/**
 * Posted on the EventBus when the last started activity stops, that is when the app goes to the
 * background.
 */
class WebViewEvent
