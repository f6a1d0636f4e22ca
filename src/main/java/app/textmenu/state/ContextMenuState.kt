package app.textmenu.state

/** The menu's items in order, as ContextMenuBuilder.build() leaves them. */
class ContextMenuState(val items: List<KeyedItem>)
