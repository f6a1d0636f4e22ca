package app.contextmenu

import app.textmenu.state.KeyedItem
import app.textmenu.state.NoKey

/** addSeparator adds the shared NoKey; only that item is a separator. */
internal fun isSeparator(item: KeyedItem?): Boolean = item === NoKey.instance
