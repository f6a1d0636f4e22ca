/*
 * Holds visibility entries for the items of one observed view group. The group counts as visible
 * when any item entry has a visual.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver

import visibility.ViewObserverEntry

data class ViewGroupObserverEntry(val itemObserverEntries: List<ViewObserverEntryWithId>) : ViewObserverEntry {

  fun findVisibleItemPositions(): Set<Int> =
    itemObserverEntries.filter { it.entry.hasVisual }.map { it.id }.toSet()

  /**
   * The hash depends only on the ids and their order. For example, ids 2 and 5 hash the string
   * "2,5".
   */
  fun hashWithId() = this.itemObserverEntries.map { it.id }.toList().joinToString(",").hashCode()

  fun filter(predicate: (ViewObserverEntryWithId) -> Boolean) =
    ViewGroupObserverEntry(itemObserverEntries.filter(predicate))

  fun isNotEmpty() = itemObserverEntries.isNotEmpty()

  override val hasVisual: Boolean
    get() = itemObserverEntries.any { it.entry.hasVisual }

}
