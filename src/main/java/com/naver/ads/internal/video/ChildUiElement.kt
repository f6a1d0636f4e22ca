/*
 * Forwards each UI event to the attached parent container's view manager; with no parent or
 * manager set, the event is dropped.
 */
package com.naver.ads.internal.video

import ads.render.AdContainerView
import ads.render.UiElement
import ads.render.UiEventProvider

open class ChildUiElement : UiElement {
    override var parentUiElementViewGroup: AdContainerView<*>? = null

    override fun dispatchEvent(eventProvider: UiEventProvider) {
        parentUiElementViewGroup?.uiElementViewManager?.dispatchEvent(eventProvider)
    }
}
