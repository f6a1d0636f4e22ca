package ads.render

/**
 * Written from its callers (the UI element view manager): an element of a video ad's views that
 * hands its events up to the container it sits in.
 */
interface UiElement {
    var parentUiElementViewGroup: AdContainerView<*>?

    fun dispatchEvent(eventProvider: UiEventProvider)
}
