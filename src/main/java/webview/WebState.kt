package webview

/** The page states the second web engine's state listeners are registered for (the browser's calls). */
enum class WebState {
    PageStarted,
    PageFinished,
}

/** The page state a `webcallback.PageStateListener` is told of (written from `PageStartedListener`). */
enum class PageState {
    PageStarted,
}
