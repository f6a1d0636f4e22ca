/*
 * Base type that fixes the observed entry type to ViewGroupObserverEntry for the slot contexts.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.viewobserver

import visibility.ObserverBase
import visibility.ObserverContextCallback

internal abstract class ViewGroupContext(callback: ObserverContextCallback<ViewGroupObserverEntry>) :
    ObserverBase<ViewGroupObserverEntry>(callback)
