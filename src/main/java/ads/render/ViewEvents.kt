package ads.render

/**
 * Lets any holder forward a UI event straight to its manager.
 */
internal fun <T : TrackingProvider> UiElementViewManagerHolder<T>.dispatchEvent(eventProvider: UiEventProvider) {
    uiElementViewManager.dispatchEvent(eventProvider)
}
