package app.jsbridge

/**
 * A confirmation popup the recent-word drawer asks for; the drawer shows the popup of the latest
 * event and acts on its confirm button.
 */
sealed interface PopupEvent {
    data object DisableTorroLio : PopupEvent
    data object DeleteAll : PopupEvent
    data object RecentsOff : PopupEvent
    data object OpenRecents : PopupEvent
    data object OpenFavorites : PopupEvent
    data object RecentsOfflineToOnline : PopupEvent
    data object FavoritesOfflineToOnline : PopupEvent
}
