package app.ui.widget

/** Posted on the EventBus to open or close the service menus and their edit and home-config pages. */
class MenuEvent(val type: Type) {
    enum class Type {
        OPEN_ALL_MENU,
        CLOSE_MENU,
        CLOSE_ALL_MENU,
        OPEN_ALL_EDIT_MENU,
        CLOSE_ALL_EDIT_MENU,
        OPEN_HOME_CONFIG
    }
}
