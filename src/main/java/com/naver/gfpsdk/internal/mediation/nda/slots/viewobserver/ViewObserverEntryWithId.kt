/*
 * Pairs a visibility entry with the integer id of its item.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver

import visibility.DefaultViewObserverEntry

data class ViewObserverEntryWithId(
  val id: Int, val entry: DefaultViewObserverEntry
)
