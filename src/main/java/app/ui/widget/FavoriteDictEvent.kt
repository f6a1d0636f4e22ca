package app.ui.widget

/** Posted on the EventBus when the service menu's edit page saved a changed list of favorite dictionaries. */
class FavoriteDictEvent(val type: Type) {
    enum class Type {
        FAVORITE_DICT_CHANGED
    }
}
