/*
 * Routes UI events up a chain of nested ad container views and sends playback progress to listener
 * views found in a subtree. Attaching a view walks it, registering each ProgressListener and
 * linking each nested manager to this container as its parent; detaching undoes both. Events climb
 * through parent managers and reach the fallback handler only at a manager with no parent.
 */
package com.naver.ads.internal.video

import android.view.View
import android.view.ViewGroup
import ads.render.AdContainerView
import ads.render.UiElement
import ads.render.UiElementViewManagerHolder
import ads.render.UiEventProvider
import ads.render.ProgressListener
import ads.video.PlaybackState
import ads.video.VideoProgressUpdate

class UiElementViewManager(
    private val uiElementView: AdContainerView<*>,
    private val fallbackHandler: (UiEventProvider) -> Unit
) : ChildUiElement() {

    override var parentUiElementViewGroup: AdContainerView<*>? = null
    private val stateObservers: MutableSet<ProgressListener> = mutableSetOf()
    private val childElements: MutableSet<UiElement> = mutableSetOf()

    override fun dispatchEvent(eventProvider: UiEventProvider) {
        // The elvis branch runs only when there is no parent or the parent has no manager, because
        // dispatchEvent returns Unit, which is never null.
        parentUiElementViewGroup?.uiElementViewManager?.dispatchEvent(eventProvider)
            ?: fallbackHandler(eventProvider)
    }

    fun updateState(state: PlaybackState, adProgress: VideoProgressUpdate, forced: Boolean) {
        stateObservers.forEach { it.update(state, adProgress, forced) }
    }

    fun attachView(view: View?) {
        // Both collections are sets, so attaching the same view twice registers nothing twice.
        traverseViews(view, stateObservers::add) {
            it.parentUiElementViewGroup = uiElementView
            childElements.add(it)
        }
    }

    fun detachView(view: View?) {
        traverseViews(view, stateObservers::remove) {
            it.parentUiElementViewGroup = null
            childElements.remove(it)
        }
    }

    fun reset() {
        stateObservers.clear()
        childElements.forEach { it.parentUiElementViewGroup = null }
    }

    // Walks the view tree; descent stops at views that carry their own manager.
    private fun traverseViews(
        view: View?,
        observerAction: (ProgressListener) -> Unit,
        elementAction: (UiElement) -> Unit
    ) {
        // A separate check from the one below, so a view that is both a listener and a manager
        // holder is registered and linked.
        when (view) {
            is ProgressListener -> observerAction(view)
        }
        // Holder is tested before ViewGroup, so a holder that is also a ViewGroup is not searched
        // for further listeners.
        when (view) {
            is UiElementViewManagerHolder<*> -> elementAction(view.uiElementViewManager)
            is ViewGroup -> {
                (0 until view.childCount).forEach { i -> traverseViews(view.getChildAt(i), observerAction, elementAction) }
            }
        }
    }
}
