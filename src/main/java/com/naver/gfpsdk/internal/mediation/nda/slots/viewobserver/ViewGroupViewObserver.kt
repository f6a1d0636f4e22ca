/*
 * Builds per-child visibility snapshots for a RecyclerView or a GridLayout and registers them
 * through ViewObserver.observeViewGroup, passing the matching builder function. Each builder keeps
 * only children whose entry has a visual and tags each one with a child index or an adapter
 * position. A target of the wrong view type, or a RecyclerView with no layout manager, yields an
 * empty entry.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver

import android.view.View
import android.widget.GridLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import visibility.ViewObserver

internal object ViewGroupViewObserver {

  fun RecyclerView.addViewGroupImpressionContext(context: ViewGroupContext): ViewObserver {
    return ViewObserver.Companion.observeViewGroup(this, context, ::currentRecyclerViewObserverEntry)
  }

  fun GridLayout.addViewGroupImpressionContext(context: ViewGroupContext): ViewObserver {
    return ViewObserver.Companion.observeViewGroup(this, context, ::currentGridLayoutObserverEntry)
  }


  /**
   * Ids are child indices in layout order, counted before children without a visual are dropped,
   * so the ids may skip numbers.
   */
  internal fun currentGridLayoutObserverEntry(targetView: View, ignoreBackgroundState: Boolean): ViewGroupObserverEntry {
    return ViewGroupObserverEntry((targetView as? GridLayout)?.children?.mapIndexedNotNull { index, view ->
      ViewObserver.Companion.entryOf(view, ignoreBackgroundState).takeIf { it.hasVisual }
        ?.let {
          ViewObserverEntryWithId(index, it)
        }
    }?.toList() ?: emptyList())
  }

  internal fun currentRecyclerViewObserverEntry(targetView: View, ignoreBackgroundState: Boolean): ViewGroupObserverEntry {
    return (targetView as? RecyclerView)?.run {
      this.layoutManager?.let { layoutManager ->
        // attached child views keyed by their adapter position
        buildMap {
          // The loop runs to itemCount, the adapter's total, but getChildAt returns null past the
          // attached children, so only attached views are collected.
          for (index in 0 until layoutManager.itemCount) {
            layoutManager.getChildAt(index)?.let {
              val position = layoutManager.getPosition(it)
              // If two views report the same position, the later one overwrites the earlier.
              this[position] = it
            }
          }
        }.mapNotNull {
          ViewObserver.Companion.entryOf(it.value, ignoreBackgroundState).takeIf { entry -> entry.hasVisual }
            ?.let { entry -> ViewObserverEntryWithId(it.key, entry) }
        }.let { ViewGroupObserverEntry(it) }
      } ?: ViewGroupObserverEntry(emptyList())
    } ?: ViewGroupObserverEntry(emptyList())
  }
}
