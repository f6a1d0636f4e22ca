package app.contextmenu

import androidx.collection.MutableObjectList
import app.textmenu.state.ContextMenuState
import app.textmenu.state.KeyedItem
import app.textmenu.state.NoKey.instance as NoKey

/**
 * Collects menu items and separators in order; build() applies the filters and tidies the
 * separators.
 */
class ContextMenuBuilder {
    val items = MutableObjectList<KeyedItem>()

    /**
     * Adds a new item to the menu item list.
     */
    fun addItem(item: KeyedItem) {
        items.add(item)
    }

    /**
     * Adds a new separator to the menu item list.
     */
    fun addSeparator() {
        items.add(NoKey)
    }

    /**
     * Represents a filter that determines which items can be displayed in the menu.
     * Each filter is a lambda function that takes an item as input
     * and returns a boolean indicating whether the item should be displayed.
     */
    private val filters = MutableObjectList<(item: KeyedItem) -> Boolean>()

    fun addFilter(filter: (item: KeyedItem) -> Boolean) {
        filters += filter
    }

    /**
     * Separators at the start and end are dropped and runs of separators collapse to one.
     * Separators bypass the filters. Other items must pass every filter.
     */
    fun build(): ContextMenuState {
        val finalList = MutableObjectList<KeyedItem>()

        var prev: KeyedItem? = null
        var isFirst = true

        items.asList().forEach { item ->
            // Separators at the start of the list are skipped
            if (!isFirst || item != NoKey) {
                val isSeparatorAndPrevIsSeparator = (isSeparator(item) && isSeparator(prev))

                if (!isSeparatorAndPrevIsSeparator) {
                    if (isSeparator(item) || filters.asList().all { filter -> filter(item) }) {
                        finalList.add(item)

                        // prev only tracks kept items, so a separator is also dropped when it
                        // follows another separator with filtered-out items between them.
                        prev = item
                    }
                }

                isFirst = finalList.isEmpty()
            }
        }

        // Runs are already collapsed, so at most one trailing separator remains to remove.
        val last = if (finalList.isNotEmpty()) finalList[finalList.lastIndex] else null
        if (isSeparator(last)) finalList.removeAt(finalList.lastIndex)

        return ContextMenuState(
            items = finalList.asList()
        )
    }
}
