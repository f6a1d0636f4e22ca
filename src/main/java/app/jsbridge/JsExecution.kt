package app.jsbridge

sealed interface JsExecution {
    /**
     * shouldReload is false unless a caller sets it explicitly.
     */
    data class JsExecutor(val executingJsStr: String, val shouldReload: Boolean = false): JsExecution

    /**
     * The drawer's state for the page: (isLoggedIn, isConfigChanged).
     */
    data class SetState(val state: Pair<Boolean, Boolean>): JsExecution
}
