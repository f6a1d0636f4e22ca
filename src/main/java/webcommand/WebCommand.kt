package webcommand

/**
 * A command for the home web page, sent by the home view model and run by the screen that holds
 * the WebView.
 */
sealed class WebCommand {
    /** [command] is a "javascript:" URL; [isAll] sends it to every page, [returnCallback] asks for its result. */
    data class WebCommandEvent(
        val command: String,
        val returnCallback: Boolean = false,
        val isAll: Boolean = false,
    ) : WebCommand()
}
