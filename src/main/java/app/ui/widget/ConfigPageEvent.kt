package app.ui.widget

/**
 * Posted by the first-run setup pages to tell the welcome screen which page comes next.
 */
class ConfigPageEvent(val type: ConfigPageType) {
    enum class ConfigPageType {
        LAUNCHING_APP,
        OPEN_LANG_SELECT_PAGE,
        OPEN_HOME_CONFIG_PAGE
    }
}
